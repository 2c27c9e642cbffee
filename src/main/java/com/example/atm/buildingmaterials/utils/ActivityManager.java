/*
 * Tracks live activities in attach order, with the last one as the top, and finishes them by
 * class, above a class, or all together.
 */
package com.example.atm.buildingmaterials.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity 栈管理
 */
public class ActivityManager {
    private static final ActivityManager instance = new ActivityManager();
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityManager getInstance() {
        return instance;
    }

    /**
     * Removing first keeps each activity listed once and moves a re-attached one to the top.
     */
    public void attach(Activity activity) {
        activities.remove(activity);
        activities.add(activity);
    }

    public void detach(Activity activity) {
        activities.remove(activity);
    }

    public Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /** 关闭指定类的 Activity */
    public void finish(Class<?> cls) {
        // Loops over a copy because matches are removed during the loop; the class must match
        // exactly, so subclasses stay open.
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass() == cls) {
                activity.finish();
                activities.remove(activity);
            }
        }
    }

    /** 关闭栈中位于指定类之上的 Activity */
    public void finishActivityAboveByClass(Class<?> cls) {
        // Walks down from the top until it reaches an activity of cls, which stays open; with no
        // match, every activity is finished.
        for (int i = activities.size() - 1; i >= 0 && activities.get(i).getClass() != cls; i--) {
            activities.remove(i).finish();
        }
    }

    public void finishAll() {
        for (Activity activity : activities) {
            activity.finish();
        }
        activities.clear();
    }
}
