/*
 * Reports whether the user allows this app's notifications, through the compat API that also
 * covers older Android versions.
 */
package com.example.atm.buildingmaterials.utils;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

/**
 * 状态判断
 */
public class Is {
    /** 通知栏权限是否开启 */
    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
