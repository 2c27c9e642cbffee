/*
 * Binds each User to a row_publish row through RowAdapter's image and text helpers, and sets the
 * status on every row.
 */
package com.example.atm.buildingmaterials.adapter;

import android.content.Context;
import android.view.View;

import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.model.User;

import java.util.List;

/**
 * Demand rows: picture, content, worker type and level, budget, period, publish date and (in
 * MyPublishAdapter) the order status.
 */
public class NewPublishAdapter extends RowAdapter<User> {

    public NewPublishAdapter(List<User> list, Context context) {
        super(list, context, R.layout.row_publish);
    }

    @Override
    void bind(View row, int position) {
        User user = list.get(position);
        image(row, user.getImg());
        text(row, R.id.text_dec, user.getDec());
        // Type and level share one text view, joined by a space.
        text(row, R.id.text_type, user.getType() + " " + user.getLv());
        // Budget and period share one line, with time read as days: a price of 500 and a time of
        // 30 give "预算：500元  工期：30天".
        text(row, R.id.text_price, "预算：" + user.getPrice() + "元  工期：" + user.getTime() + "天");
        text(row, R.id.text_date, user.getDate());
        text(row, R.id.text_status, user.getStatus());
    }
}
