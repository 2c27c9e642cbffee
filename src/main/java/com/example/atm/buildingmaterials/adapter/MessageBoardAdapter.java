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
 * Comment rows: the commenter's avatar and name, the time and the comment (content).
 */
public class MessageBoardAdapter extends BaseAdapter {
    private List<User> list;
    private Context context;

    public MessageBoardAdapter(List<User> list, Context context) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.row_message_board, parent, false);
        }
        User user = list.get(position);
        Glide.with(context).load(Contains.image + user.getImg()).into((ImageView) convertView.findViewById(R.id.image));
        ((TextView) convertView.findViewById(R.id.text_name)).setText(user.getName());
        ((TextView) convertView.findViewById(R.id.text_time)).setText(user.getTime());
        ((TextView) convertView.findViewById(R.id.text_content)).setText(user.getContent());
        return convertView;
    }
}
