/*
 * Singleton that forwards info and error messages to push.Logger under one fixed tag, so the app's
 * logs can be filtered by "buildingmaterials".
 */
package com.example.atm.buildingmaterials.utils;

/**
 * 日志实例，交给 push.Logger 输出
 */
public class Logger {
    private static final String TAG = "buildingmaterials";
    private static final Logger logger = new Logger();

    public static Logger getLogger() {
        return logger;
    }

    public void i(String msg) {
        com.example.atm.buildingmaterials.push.Logger.i(TAG, msg);
    }

    public void e(String msg) {
        com.example.atm.buildingmaterials.push.Logger.e(TAG, msg);
    }
}
