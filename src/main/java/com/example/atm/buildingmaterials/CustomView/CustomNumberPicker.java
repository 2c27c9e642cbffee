/*
 * A NumberPicker whose helper method recolours the selection divider of a given picker to
 * colorPrimary.
 */
package com.example.atm.buildingmaterials.CustomView;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import com.example.atm.buildingmaterials.R;

import java.lang.reflect.Field;

/**
 * NumberPicker for the address wheels, whose selection divider takes the app's colour.
 */
public class CustomNumberPicker extends NumberPicker {

    public CustomNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * NumberPicker has no public setter for the divider, so its private drawable is replaced. Where
     * the platform refuses that, the default divider stays.
     */
    public void setNumberPickerDividerColor(NumberPicker numberPicker) {
        try {
            // The field is looked up on NumberPicker itself, because getDeclaredField does not see
            // fields declared in superclasses.
            Field field = NumberPicker.class.getDeclaredField("mSelectionDivider");
            field.setAccessible(true);
            // The colour goes to the picker passed in, not to this one, unless the caller passes
            // this.
            field.set(numberPicker, new ColorDrawable(ContextCompat.getColor(getContext(), R.color.colorPrimary)));
            // Redraws at once so the new divider shows without waiting for another layout pass.
            numberPicker.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
