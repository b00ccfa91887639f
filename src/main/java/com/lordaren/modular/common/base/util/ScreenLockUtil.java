package com.lordaren.modular.common.base.util;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Keeps an activity's screen from locking while it is shown.
 */
public final class ScreenLockUtil {

    private ScreenLockUtil() {
    }

    /** neverLock true keeps the screen on over this activity's window; false lets it lock again. */
    public static void setNeverLock(Activity activity, boolean neverLock) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        if (neverLock) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
