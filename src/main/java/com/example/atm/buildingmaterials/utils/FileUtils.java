/*
 * Shrinks a picture file into a JPEG in the app cache directory. A first decode reads only the
 * bounds, a power-of-two sample size is chosen from them, a second decode produces the smaller
 * bitmap, and that bitmap is written at quality 80.
 */
package com.example.atm.buildingmaterials.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.example.atm.buildingmaterials.view.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 文件工具
 */
public class FileUtils {
    private static final int MAX_SIDE = 1280;

    /** 压缩图片（长边不超过 1280，JPEG 80%）到缓存目录，返回新路径；无法解码时返回原路径 */
    public static String compressImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles until the long side fits: for 4000×3000, 4000 > 1280, then 2000 > 1280, then
        // 1000 fits, so the sample size is 4.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return path;
        }
        File file = new File(BaseApplication.getContext().getCacheDir(), "compress_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (Exception e) {
            return path;
        }
        return file.getPath();
    }
}
