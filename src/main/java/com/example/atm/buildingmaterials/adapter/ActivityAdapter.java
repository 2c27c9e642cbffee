/*
 * Binds each User to a row_activity row: the reduction is shown as a price and the arrive price as
 * the order threshold.
 */
package com.example.atm.buildingmaterials.adapter;

import android.content.Context;
import android.view.View;

import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.model.User;

import java.util.List;

/**
 * A shop's discount activities: reduction and the order amount it needs.
 */
public class ActivityAdapter extends RowAdapter<User> {

    public ActivityAdapter(List<User> list, Context context) {
        super(list, context, R.layout.row_activity);
    }

    @Override
    void bind(View row, int position) {
        User user = list.get(position);
        text(row, R.id.text_money, "¥" + user.getReductionPrice());
        // An arrive price of 100 reads "满100元可用".
        text(row, R.id.text_message, "满" + user.getArrivePrice() + "元可用");
    }
}
