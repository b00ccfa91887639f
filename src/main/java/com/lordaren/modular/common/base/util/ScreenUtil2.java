/*
 * Reads the status bar and navigation bar heights in pixels from the platform's own dimension
 * resources, looked up by name. Every getter goes through systemDimen, which falls back to the
 * application context when no context is given and gives 0 when the resource does not exist.
 */
package com.lordaren.modular.common.base.util;

import android.content.Context;
import android.content.res.Resources;

import core.AppContextHolder;

/**
 * System bar sizes, read from the platform's dimension resources.
 */
public final class ScreenUtil2 {

    private ScreenUtil2() {
    }

    private static int systemDimen(Context context, String name) {
        Context c = context != null ? context : AppContextHolder.getApplicationContext();
        Resources res = c.getResources();
        // getIdentifier returns 0 when there is no such resource, and the next line turns that
        // into a height of 0.
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static int getStatusBarHeight(Context context) {
        return systemDimen(context, "status_bar_height");
    }

    public static int getStatusBarHeight() {
        return getStatusBarHeight(null);
    }

    /** A notch is taken to be as tall as the status bar. */
    public static int defaultNotchHeight() {
        return getStatusBarHeight(null);
    }

    public static int getNavigationBarHeight(Context context) {
        return systemDimen(context, "navigation_bar_height");
    }

    public static boolean hasNavigationBar(Context context) {
        // This reads the resource, not whether a bar is shown right now, so a device whose
        // resources define no navigation_bar_height, or define it as 0, reports no bar.
        return getNavigationBarHeight(context) > 0;
    }
}
