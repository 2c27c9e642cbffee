/*
 * Converts dp values to pixels using the screen density.
 */
package com.example.atm.buildingmaterials.utils;

import android.content.Context;

/**
 * 尺寸换算
 */
public class DensityUtil {
    public static int dip2px(float dpValue, Context context) {
        // Adding 0.5 before truncation rounds the result: 10 dp at density 2.75 is 27.5, giving 28
        // px.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
