/*
 * Shows a short toast through the application context, so callers need no Activity.
 */
package com.example.atm.buildingmaterials.wxapi;

import android.widget.Toast;

import com.example.atm.buildingmaterials.view.BaseApplication;

/**
 * 全局提示，使用应用的 Context
 */
public class ToastUtils {
    public static void toast(String msg) {
        Toast.makeText(BaseApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
