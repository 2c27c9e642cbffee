/*
 * RecyclerView item decoration whose offset hook leaves the given rectangle unchanged, so it adds
 * no spacing around items.
 */
package com.example.atm.buildingmaterials.ben;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecycleGridDivider extends  RecyclerView.ItemDecoration{
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    }

}
