package com.example.atm.buildingmaterials.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.model.User;
import com.example.atm.buildingmaterials.utils.Contains;

import java.util.List;

/**
 * Demand rows: picture, content, worker type and level, budget, period, publish date and (in
 * MyPublishAdapter) the order status.
 */
public class NewPublishAdapter extends BaseAdapter {
    private List<User> list;
    private Context context;

    public NewPublishAdapter(List<User> list, Context context) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.row_publish, parent, false);
        }
        User user = list.get(position);
        Glide.with(context).load(Contains.image + user.getImg()).into((ImageView) convertView.findViewById(R.id.image));
        ((TextView) convertView.findViewById(R.id.text_dec)).setText(user.getDec());
        ((TextView) convertView.findViewById(R.id.text_type)).setText(user.getType() + " " + user.getLv());
        ((TextView) convertView.findViewById(R.id.text_price)).setText("预算：" + user.getPrice() + "元  工期：" + user.getTime() + "天");
        ((TextView) convertView.findViewById(R.id.text_date)).setText(user.getDate());
        ((TextView) convertView.findViewById(R.id.text_status)).setText(user.getStatus());
        return convertView;
    }
}
