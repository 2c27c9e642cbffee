package com.example.atm.buildingmaterials.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.model.User;

import java.util.List;

/**
 * Wallet record rows: kind of deal (type), time and signed amount (content).
 */
public class MyWalletAdapter extends BaseAdapter {
    private List<User> list;
    private Context context;

    public MyWalletAdapter(List<User> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_wallet, parent, false);
        }
        User user = list.get(position);
        ((TextView) convertView.findViewById(R.id.text_type)).setText(user.getType());
        ((TextView) convertView.findViewById(R.id.text_time)).setText(user.getTime());
        ((TextView) convertView.findViewById(R.id.text_content)).setText(user.getContent());
        return convertView;
    }
}
