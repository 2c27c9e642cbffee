/*
 * Binds each User to a row_commodity row through RowAdapter's image and text helpers.
 */
package com.example.atm.buildingmaterials.adapter;

import android.content.Context;
import android.view.View;

import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.model.User;

import java.util.List;

/**
 * A shop's goods: picture, name and price.
 */
public class CommodityAdapter extends RowAdapter<User> {

    public CommodityAdapter(List<User> list, Context context) {
        super(list, context, R.layout.row_commodity);
    }

    @Override
    void bind(View row, int position) {
        User user = list.get(position);
        image(row, user.getImg());
        text(row, R.id.text_name, user.getName());
        // The price is shown as given, after the yuan sign: a price of 25.5 reads "¥25.5".
        text(row, R.id.text_price, "¥" + user.getPrice());
    }
}
