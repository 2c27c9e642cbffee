/*
 * Holds one helper for images whose content can change while the URL stays the same.
 */
package com.example.atm.buildingmaterials.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide 图片加载
 */
public class GlideUtils {
    /** 不使用缓存加载图片 */
    public static void initImageNoCache(Context context, String url, ImageView imageView) {
        // Skipping both the memory and disk caches makes every call fetch the URL again and store
        // nothing.
        RequestOptions options = new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
        Glide.with(context).load(url).apply(options).into(imageView);
    }
}
