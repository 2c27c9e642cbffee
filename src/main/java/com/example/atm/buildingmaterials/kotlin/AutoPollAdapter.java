/*
 * Adds nothing to AutoPollAdapterTwo: the constructor passes layout and data straight up, so
 * binding and clicks behave identically.
 */
package com.example.atm.buildingmaterials.kotlin;

import android.support.annotation.Nullable;

import com.example.atm.buildingmaterials.ben.UseQD;

import java.util.List;

/**
 * Variant of AutoPollAdapterTwo; HomeFragmentNew only declares a field of this type.
 */
public class AutoPollAdapter extends AutoPollAdapterTwo {

    public AutoPollAdapter(int layoutResId, @Nullable List<UseQD> data) {
        super(layoutResId, data);
    }
}
