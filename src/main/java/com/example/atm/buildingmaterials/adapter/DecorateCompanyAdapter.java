/*
 * Adds no behaviour: the LinkedList it takes goes to DecorateShopsAdapter, which binds each
 * company the same way it binds a shop.
 */
package com.example.atm.buildingmaterials.adapter;

import android.content.Context;

import com.example.atm.buildingmaterials.model.User;

import java.util.LinkedList;

/**
 * Decoration company rows, the same as the shop rows of DecorateShopsAdapter (image, name,
 * address, distance, sales, score).
 */
public class DecorateCompanyAdapter extends DecorateShopsAdapter {

    public DecorateCompanyAdapter(LinkedList<User> list, Context context) {
        super(list, context);
    }
}
