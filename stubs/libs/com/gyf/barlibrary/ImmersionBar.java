// Stand-in for ImmersionBar 2.x (com.gyf.barlibrary), which no registry serves: applies the asked status and
// navigation bar looks to the activity's window when init() is called.
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class ImmersionBar {
    private final Activity activity;
    private boolean darkFont;
    private boolean keyboardEnable;
    private int navigationBarColor;
    private float barAlpha = 1f;
    private View transformView;
    private int transformColor;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public ImmersionBar statusBarDarkFont(boolean isDarkFont) {
        darkFont = isDarkFont;
        return this;
    }

    /** statusAlpha only matters on systems that cannot draw a dark status bar font. */
    public ImmersionBar statusBarDarkFont(boolean isDarkFont, float statusAlpha) {
        return statusBarDarkFont(isDarkFont);
    }

    public ImmersionBar navigationBarColor(int navigationBarColorRes) {
        navigationBarColor = navigationBarColorRes;
        return this;
    }

    /** The navigation bar keeps the colour given by navigationBarColor. */
    public ImmersionBar navigationBarColorTransform(int navigationBarColorTransformRes) {
        return this;
    }

    public ImmersionBar barAlpha(float alpha) {
        // Here the alpha only tints the transform view in init(); the library also applies it to
        // the status and navigation bar colours.
        barAlpha = alpha;
        return this;
    }

    /** The window is not laid out under the status bar here, so the title bar needs no padding. */
    public ImmersionBar titleBar(View view, boolean statusBarFlag) {
        return this;
    }

    /** The view's background takes this colour at the bar alpha. */
    public ImmersionBar addViewSupportTransformColor(View view, int viewColorTransformRes) {
        transformView = view;
        transformColor = viewColorTransformRes;
        return this;
    }

    public ImmersionBar keyboardEnable(boolean enable) {
        keyboardEnable = enable;
        return this;
    }

    public void init() {
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        // Only the light status bar flag is touched; the library by default also makes the status
        // bar transparent.
        int flags = decorView.getSystemUiVisibility();
        decorView.setSystemUiVisibility(darkFont ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        if (navigationBarColor != 0) {
            window.setNavigationBarColor(ContextCompat.getColor(activity, navigationBarColor));
        }
        if (transformView != null) {
            int color = ContextCompat.getColor(activity, transformColor);
            transformView.setBackgroundColor(Color.argb(Math.round(Math.max(0f, Math.min(1f, barAlpha)) * 255),
                    Color.red(color), Color.green(color), Color.blue(color)));
        }
        if (keyboardEnable) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    public void destroy() {
    }
}
