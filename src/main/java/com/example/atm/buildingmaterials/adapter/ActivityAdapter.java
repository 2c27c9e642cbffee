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
 * A shop's discount activities: reduction and the order amount it needs.
 */
public class ActivityAdapter extends BaseAdapter {
    private List<User> list;
    private Context context;

    public ActivityAdapter(List<User> list, Context context) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.row_activity, parent, false);
        }
        User user = list.get(position);
        ((TextView) convertView.findViewById(R.id.text_money)).setText("¥" + user.getReductionPrice());
        ((TextView) convertView.findViewById(R.id.text_message)).setText("满" + user.getArrivePrice() + "元可用");
        return convertView;
    }
}
