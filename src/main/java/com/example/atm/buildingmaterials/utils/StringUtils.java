/*
 * Provides a phone-number check and the app's version name.
 */
package com.example.atm.buildingmaterials.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 字符串工具
 */
public class StringUtils {
    /** 中国大陆手机号：1 开头的 11 位数字 */
    public static boolean isTelPhoneNumber(String value) {
        // matches needs the whole string to fit, and the second digit must be 3–9: "13800138000"
        // passes and "12345678901" fails.
        return value != null && value.matches("1[3-9]\\d{9}");
    }

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the version is reported as an empty string.
            return "";
        }
    }
}
