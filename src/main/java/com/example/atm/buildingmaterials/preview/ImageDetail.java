/*
 * Full-screen pager over image URLs, built entirely in code. openActivity passes the list and
 * start index as extras, and onCreate builds a black FrameLayout holding a ViewPager and a bottom
 * "n/total" label. Each page loads its URL with Glide.
 */
package com.example.atm.buildingmaterials.preview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * 图片大图浏览：全屏左右滑动，从点击的那张开始，点击图片关闭
 */
public class ImageDetail extends AppCompatActivity {

    public static void openActivity(Context context, ArrayList<String> urls, int position) {
        Intent intent = new Intent(context, ImageDetail.class);
        intent.putStringArrayListExtra("urls", urls);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list must be present; with no "urls" extra it is null and the adapter fails on first
        // use.
        final ArrayList<String> urls = getIntent().getStringArrayListExtra("urls");
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager viewPager = new ViewPager(this);
        final TextView indicator = new TextView(this);
        indicator.setTextColor(Color.WHITE);
        // Bottom padding of 60 pixels lifts the label off the screen edge.
        indicator.setPadding(0, 0, 0, 60);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's ImageView is its own key object, so an identity comparison is
                // enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(ImageDetail.this);
                // Glide is tied to this activity, so loads stop with its lifecycle.
                Glide.with(ImageDetail.this).load(urls.get(position)).into(imageView);
                // A tap anywhere on an image closes the whole viewer.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes a page's view when the pager drops it, so only pages near the current
                // one stay attached.
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The label is one-based, e.g. index 2 of five images shows "3/5".
                indicator.setText((position + 1) + "/" + urls.size());
            }
        });
        int position = getIntent().getIntExtra("position", 0);
        viewPager.setCurrentItem(position);
        // Set directly as well, so the label is filled even when no page-change callback fires for
        // the start page.
        indicator.setText((position + 1) + "/" + urls.size());
        root.addView(viewPager);
        // -2 is WRAP_CONTENT for width and height; the label sits centered at the bottom.
        root.addView(indicator, new FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(root);
    }
}
