/*
 * Binds each User to a row_case row: img is loaded by RowAdapter.image, and title and content fill
 * their text views. The layout must hold R.id.image for the picture.
 */
package com.example.atm.buildingmaterials.adapter;

import android.content.Context;
import android.view.View;

import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.model.User;

import java.util.List;

/**
 * Decoration case cells: picture, title and content.
 */
public class DecoratingCaseAdapter extends RowAdapter<User> {

    public DecoratingCaseAdapter(List<User> list, Context context) {
        super(list, context, R.layout.row_case);
    }

    @Override
    void bind(View row, int position) {
        User user = list.get(position);
        image(row, user.getImg());
        text(row, R.id.text_title, user.getTitle());
        text(row, R.id.text_content, user.getContent());
    }
}
