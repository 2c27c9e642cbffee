/*
 * Binds each User to a row_image_name row: img loads through RowAdapter.image into R.id.image, and
 * name fills R.id.text_name.
 */
package com.example.atm.buildingmaterials.adapter;

import android.content.Context;
import android.view.View;

import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.model.User;

import java.util.List;

/**
 * Grid of excellent works: picture and work name.
 */
public class WorkerGoodWorksAdapter extends RowAdapter<User> {

    public WorkerGoodWorksAdapter(List<User> list, Context context) {
        super(list, context, R.layout.row_image_name);
    }

    @Override
    void bind(View row, int position) {
        User user = list.get(position);
        image(row, user.getImg());
        text(row, R.id.text_name, user.getName());
    }
}
