/*
 * Adds no behaviour to WorkerDetailAdapter: each row loads the User's img through RowAdapter.image
 * into R.id.image.
 */
package com.example.atm.buildingmaterials.adapter;

import android.content.Context;

import com.example.atm.buildingmaterials.model.User;

import java.util.List;

/**
 * A demand's pictures: WorkerDetailAdapter's picture rows.
 */
public class NeedDetailAdapter extends WorkerDetailAdapter {

    public NeedDetailAdapter(List<User> list, Context context) {
        super(list, context);
    }
}
