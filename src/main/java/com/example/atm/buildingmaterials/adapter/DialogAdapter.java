/*
 * Shows only dec in a row_dialog row, so callers such as WorkersWorkDialog put the display text in
 * dec and keep any id elsewhere on the User, for example in code.
 */
package com.example.atm.buildingmaterials.adapter;

import android.content.Context;
import android.view.View;

import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.model.User;

import java.util.List;

/**
 * Rows of a selection dialog (bank, worker type or level, region): each shows the User's dec.
 */
public class DialogAdapter extends RowAdapter<User> {

    public DialogAdapter(List<User> list, Context context) {
        super(list, context, R.layout.row_dialog);
    }

    @Override
    void bind(View row, int position) {
        User user = list.get(position);
        text(row, R.id.text_dec, user.getDec());
    }
}
