/*
 * Sums and clears the internal and external cache directories. getCacheSize walks both trees with
 * size and formats the total, while cleanCache removes their contents with delete.
 */
package com.example.atm.buildingmaterials.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * 应用缓存的大小与清理
 */
public class DataCleanManager {
    public static String getCacheSize(Context context) {
        // A null or missing directory counts as 0, so a device without an external cache still
        // reports the internal size.
        double kb = (size(context.getCacheDir()) + size(context.getExternalCacheDir())) / 1024.0;
        // For example, 3,145,728 bytes is 3072 KB, which is below 1048576 KB, so it shows as
        // "3.0MB"; Locale.US keeps the decimal point a dot.
        if (kb < 1024) {
            return String.format(Locale.US, "%.1fKB", kb);
        }
        if (kb < 1024 * 1024) {
            return String.format(Locale.US, "%.1fMB", kb / 1024);
        }
        return String.format(Locale.US, "%.1fGB", kb / 1024 / 1024);
    }

    public static void cleanCache(Context context) {
        delete(context.getCacheDir());
        delete(context.getExternalCacheDir());
    }

    private static long size(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long total = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += size(child);
            }
        }
        return total;
    }

    /** 删除目录下的内容，保留目录本身 */
    private static void delete(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Children are emptied first because File.delete removes a directory only when it is
            // empty.
            delete(child);
            child.delete();
        }
    }
}
