/*
 * Click throttle shared by all callers through one static timestamp.
 */
package com.example.atm.buildingmaterials.utils;

/**
 * 防止重复点击
 */
public class TwoClick {
    private static final long MIN_DELAY_TIME = 1000;
    private static long lastClickTime;

    /** 距上次有效点击不足 1 秒时返回 true */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        // A rejected click leaves lastClickTime unchanged: clicks at 0, 600 and 1100 ms return
        // false, true and false.
        if (now - lastClickTime < MIN_DELAY_TIME) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
