/*
 * Shows a list of strings one line at a time; setData rebuilds the children and restarts flipping.
 */
package com.example.atm.buildingmaterials.kotlin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * One-line ticker: shows each item of setData in turn, one every three seconds.
 */
public class SmoothScrollLayout extends ViewFlipper {

    public SmoothScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
    }

    public void setData(List<String> data) {
        // Stops and clears first, so a second call replaces the old lines instead of appending to
        // them.
        stopFlipping();
        removeAllViews();
        if (data == null) {
            return;
        }
        for (String item : data) {
            TextView textView = new TextView(getContext());
            textView.setSingleLine();
            textView.setTextColor(0xFF333333);
            textView.setText(item);
            addView(textView);
        }
        // A single line is just shown without flipping; flipping starts only with two or more
        // lines, and null or empty data leaves the view blank.
        if (data.size() > 1) {
            startFlipping();
        }
    }
}
