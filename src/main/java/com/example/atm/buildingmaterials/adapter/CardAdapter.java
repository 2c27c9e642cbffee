/*
 * Adds no behaviour to WorkerDetailAdapter: each cell loads the User's img through
 * RowAdapter.image.
 */
package com.example.atm.buildingmaterials.adapter;

import android.content.Context;

import com.example.atm.buildingmaterials.model.User;

import java.util.List;

/**
 * The mall's hot-store pictures: WorkerDetailAdapter's picture cells.
 */
public class CardAdapter extends WorkerDetailAdapter {

    public CardAdapter(List<User> list, Context context) {
        super(list, context);
    }
}
