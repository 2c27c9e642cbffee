/*
 * Image-picker loader that draws thumbnails and previews the same way, loading the path with
 * Glide; the width and height the picker passes are ignored, so Glide sizes the image to the
 * ImageView.
 */
package com.example.atm.buildingmaterials.utils;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lzy.imagepicker.loader.ImageLoader;

/**
 * 图片选择器的图片加载器（Glide）
 */
public class GlideImageLoader_pictuer implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        Glide.with(activity).load(path).into(imageView);
    }

    @Override
    public void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height) {
        Glide.with(activity).load(path).into(imageView);
    }
}
