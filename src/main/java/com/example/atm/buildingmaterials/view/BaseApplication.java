package com.example.atm.buildingmaterials.view;

import android.app.Application;
import android.content.Context;

/**
 * 应用入口：保存全局 Context，初始化第三方库
 */
public class BaseApplication extends Application {
    private static BaseApplication instance;

    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
