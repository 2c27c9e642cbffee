/*
 * Stores itself as the global Context in onCreate and then initialises OkGo and TUIKit, so
 * getContext returns null until the Application has been created.
 */
package com.example.atm.buildingmaterials.view;

import android.app.Application;
import android.content.Context;

import com.lzy.okgo.OkGo;
import com.tencent.qcloud.tim.uikit.TUIKit;

/**
 * 应用入口：保存全局 Context（供 wxapi.ToastUtils 等使用），初始化网络请求与即时通讯
 */
public class BaseApplication extends Application {
    // 腾讯云 IM 的 SDKAppID（占位）
    private static final int SDKAPPID = 1400000000;
    private static BaseApplication instance;

    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the SDK calls below, so getContext already works while they run.
        instance = this;
        OkGo.getInstance().init(this);
        TUIKit.init(this, SDKAPPID);
    }
}
