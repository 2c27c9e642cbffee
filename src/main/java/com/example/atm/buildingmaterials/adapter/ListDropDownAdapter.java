/*
 * Binds each option string to a row_drop_down row and marks the one at checkItemPosition by text
 * and background colour.
 */
package com.example.atm.buildingmaterials.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.example.atm.buildingmaterials.R;

import java.util.List;

/**
 * Options of a DropDownMenu filter; the checked one is drawn in the theme colour.
 */
public class ListDropDownAdapter extends RowAdapter<String> {
    /**
     * Starts at 0, so the first option shows as checked until setCheckItem is called; a position
     * outside the list leaves no row checked.
     */
    private int checkItemPosition = 0;

    public ListDropDownAdapter(Context context, List<String> list) {
        super(list, context, R.layout.row_drop_down);
    }

    public void setCheckItem(int position) {
        checkItemPosition = position;
        notifyDataSetChanged();
    }

    @Override
    void bind(View row, int position) {
        TextView text = row.findViewById(R.id.text);
        text.setText(list.get(position));
        boolean checked = position == checkItemPosition;
        text.setTextColor(checked ? 0xFFFF6A2C : 0xFF333333);
        row.setBackgroundColor(checked ? 0xFFF2F2F2 : 0xFFFFFFFF);
    }
}
