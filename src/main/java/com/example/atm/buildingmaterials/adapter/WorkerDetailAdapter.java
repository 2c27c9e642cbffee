/*
 * Binds each User to a row_image row by loading its img into R.id.image, with no text.
 * NeedDetailAdapter and CardAdapter inherit this bind unchanged.
 */
package com.example.atm.buildingmaterials.adapter;

import android.content.Context;
import android.view.View;

import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.model.User;

import java.util.List;

/**
 * Picture cells (a worker's works; NeedDetailAdapter and CardAdapter show the same): each shows
 * the User's img.
 */
public class WorkerDetailAdapter extends RowAdapter<User> {

    public WorkerDetailAdapter(List<User> list, Context context) {
        super(list, context, R.layout.row_image);
    }

    @Override
    void bind(View row, int position) {
        User user = list.get(position);
        image(row, user.getImg());
    }
}
