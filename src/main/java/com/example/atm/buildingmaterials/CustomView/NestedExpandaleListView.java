/*
 * Makes the list report the full height of all its rows instead of scrolling inside itself.
 */
package com.example.atm.buildingmaterials.CustomView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * ExpandableListView that takes the full height of its rows, for use inside a ScrollView.
 */
public class NestedExpandaleListView extends ExpandableListView {

    public NestedExpandaleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's height spec and offers a huge AT_MOST height, so every row is
        // measured. The value is shifted right by two because a MeasureSpec keeps its mode in the
        // top two bits.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
