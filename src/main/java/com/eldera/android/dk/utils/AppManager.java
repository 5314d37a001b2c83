/*
 * Keeps one process-wide stack of activities behind a lazily created singleton, so code can find a
 * live activity of a given class or finish and drop a specific one.
 */
package com.eldera.android.dk.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * Activity栈管理
 */
public class AppManager {
    private static AppManager instance;
    private final Stack<Activity> activityStack = new Stack<>();

    public static synchronized AppManager getAppManager() {
        if (instance == null)
            instance = new AppManager();
        return instance;
    }

    public void addActivity(Activity activity) {
        // Adding the same activity twice keeps a single entry.
        if (!activityStack.contains(activity))
            activityStack.add(activity);
    }

    /**
     * 查找未结束的Activity,没有返回null
     */
    public Activity findActivity(Class<?> cls) {
        for (Activity activity : activityStack) {
            if (activity.getClass().equals(cls) && !activity.isFinishing())
                return activity;
        }
        return null;
    }

    public void finishActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            // Only an activity that is not already finishing gets finish called; its stack entry
            // is removed either way.
            if (!activity.isFinishing())
                activity.finish();
        }
    }
}
