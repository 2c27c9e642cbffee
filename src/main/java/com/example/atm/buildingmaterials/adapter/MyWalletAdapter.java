/*
 * Binds each User to a row_wallet row, putting type, time and content into their text views as
 * given. Any sign on the amount comes from content itself; nothing here adds or formats one.
 */
package com.example.atm.buildingmaterials.adapter;

import android.content.Context;
import android.view.View;

import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.model.User;

import java.util.List;

/**
 * Wallet record rows: kind of deal (type), time and signed amount (content).
 */
public class MyWalletAdapter extends RowAdapter<User> {

    public MyWalletAdapter(List<User> list, Context context) {
        super(list, context, R.layout.row_wallet);
    }

    @Override
    void bind(View row, int position) {
        User user = list.get(position);
        text(row, R.id.text_type, user.getType());
        text(row, R.id.text_time, user.getTime());
        text(row, R.id.text_content, user.getContent());
    }
}
