/*
 * getInstanc returns one shared instance whatever context is passed, and showToast forwards the
 * text to wxapi.ToastUtils.
 */
package com.example.atm.buildingmaterials.utils;

import android.content.Context;

/**
 * 提示工具，交给 wxapi.ToastUtils 显示
 */
public class ToastUtils {
    private static final ToastUtils instance = new ToastUtils();

    public static ToastUtils getInstanc(Context context) {
        return instance;
    }

    public void showToast(String msg) {
        com.example.atm.buildingmaterials.wxapi.ToastUtils.toast(msg);
    }
}
