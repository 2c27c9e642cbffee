/*
 * Wraps one float ValueAnimator. setValueAnimator must be called first to create it, then
 * listeners are added and startAnimator runs it. The update listener receives each animated value
 * between from and to, and the end listener fires when the animation ends.
 */
package com.example.atm.buildingmaterials.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

/**
 * 数值动画：用于弹窗背景透明度渐变
 */
public class AnimUtil {
    private ValueAnimator valueAnimator;

    public interface UpdateListener {
        void progress(float progress);
    }

    public interface EndListener {
        void endUpdate(Animator animator);
    }

    public void setValueAnimator(float from, float to, long duration) {
        // A new animator replaces the previous one, so listeners added before this call are not
        // attached to it.
        valueAnimator = ValueAnimator.ofFloat(from, to);
        valueAnimator.setDuration(duration);
    }

    public void addUpdateListener(final UpdateListener listener) {
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                listener.progress((float) animation.getAnimatedValue());
            }
        });
    }

    public void addEndListner(final EndListener listener) {
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                listener.endUpdate(animation);
            }
        });
    }

    public void startAnimator() {
        valueAnimator.start();
    }
}
