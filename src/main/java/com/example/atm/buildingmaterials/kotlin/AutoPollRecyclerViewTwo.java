/*
 * Auto-scrolls a vertical list. start() posts a repeating task to the view's own message queue.
 * Each run scrolls down by the first visible child's height, or jumps back to position 0 when the
 * list can't scroll further down.
 */
package com.example.atm.buildingmaterials.kotlin;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * Vertical list that scrolls itself one row every few seconds between start() and stop(), and
 * goes back to the top after the last row.
 */
public class AutoPollRecyclerViewTwo extends RecyclerView {
    /**
     * Delay in milliseconds before the first step and between every later step.
     */
    private static final long TIME_AUTO_POLL = 3000;
    private boolean running;
    private final Runnable autoPollTask = new Runnable() {
        @Override
        public void run() {
            // stop() clears this flag as well as removing callbacks, so a run that was already
            // dequeued still does nothing.
            if (!running) {
                return;
            }
            View first = getChildAt(0);
            if (canScrollVertically(1) && first != null) {
                smoothScrollBy(0, first.getHeight());
            } else {
                scrollToPosition(0);
            }
            postDelayed(this, TIME_AUTO_POLL);
        }
    };

    public AutoPollRecyclerViewTwo(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
    }

    public void start() {
        // Clears any pending task first, so calling start() twice never leaves two loops running.
        stop();
        running = true;
        postDelayed(autoPollTask, TIME_AUTO_POLL);
    }

    public void stop() {
        running = false;
        removeCallbacks(autoPollTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop before detaching so no task keeps posting to a view that has left the
        // window.
        stop();
        super.onDetachedFromWindow();
    }
}
