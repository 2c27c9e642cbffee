/*
 * Binds each User to a row_worker row through RowAdapter's image and text helpers.
 */
package com.example.atm.buildingmaterials.adapter;

import android.content.Context;
import android.view.View;

import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.model.User;

import java.util.List;

/**
 * Worker rows: avatar, name, worker type and level, score.
 */
public class GoodWorksAdapter extends RowAdapter<User> {

    public GoodWorksAdapter(List<User> list, Context context) {
        super(list, context, R.layout.row_worker);
    }

    @Override
    void bind(View row, int position) {
        User user = list.get(position);
        image(row, user.getImg());
        text(row, R.id.text_name, user.getName());
        // Type and level share one text view, joined by a single space.
        text(row, R.id.text_type, user.getType() + " " + user.getLv());
        // The score is shown after its label, with no formatting of the value.
        text(row, R.id.text_score, "评分：" + user.getScore());
    }
}
