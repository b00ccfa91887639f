package cn.zenrevik.base.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;

/** Follows the screens of the other version as they resume and pause: which one is on top. */
public final class ActivityTracker {
    private static final ActivityTracker INSTANCE = new ActivityTracker();

    private WeakReference<Activity> top = new WeakReference<>(null);

    private ActivityTracker() {
    }

    public static ActivityTracker getInstance() {
        return INSTANCE;
    }

    /** The screen resumed last, while it is not finishing; else null. */
    public Activity getTopActivity() {
        Activity activity = top.get();
        return activity == null || activity.isFinishing() ? null : activity;
    }

    public static void onResume(Activity activity) {
        INSTANCE.top = new WeakReference<>(activity);
        AppInfo.updateActivityState();
    }

    public static void onPause(Activity activity) {
        AppInfo.updateActivityState();
    }
}
