/*
 * Adds no behaviour to NewPublishAdapter; each row, status included, is bound by
 * NewPublishAdapter.bind.
 */
package com.example.atm.buildingmaterials.adapter;

import android.content.Context;

import com.example.atm.buildingmaterials.model.User;

import java.util.List;

/**
 * The user's own demands: NewPublishAdapter's rows, which also show the order status.
 */
public class MyPublishAdapter extends NewPublishAdapter {

    public MyPublishAdapter(List<User> list, Context context) {
        super(list, context);
    }
}
