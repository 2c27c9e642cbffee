/*
 * Reads the default display's pixel size through the window's WindowManager and returns it as a
 * two-element Integer array, width first.
 */
package com.example.atm.buildingmaterials.CustomView;

import android.util.DisplayMetrics;
import android.view.Window;

/**
 * 弹窗尺寸工具
 */
public class Utils {
    /** 屏幕宽高：[0] 宽，[1] 高 */
    public static Integer[] getWidthAndHeight(Window window) {
        DisplayMetrics metrics = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return new Integer[]{metrics.widthPixels, metrics.heightPixels};
    }
}
