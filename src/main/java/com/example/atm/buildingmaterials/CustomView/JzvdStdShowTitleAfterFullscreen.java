/*
 * A JzvdStd player whose title shows only in full screen.
 */
package com.example.atm.buildingmaterials.CustomView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cn.jzvd.JzvdStd;

/**
 * 视频播放器：标题只在全屏时显示
 */
public class JzvdStdShowTitleAfterFullscreen extends JzvdStd {

    public JzvdStdShowTitleAfterFullscreen(Context context) {
        super(context);
    }

    public JzvdStdShowTitleAfterFullscreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setScreen(int screen) {
        super.setScreen(screen);
        // Runs after super.setScreen, so the title visibility set here is the last word for every
        // screen change.
        titleTextView.setVisibility(screen == SCREEN_FULLSCREEN ? View.VISIBLE : View.INVISIBLE);
    }
}
