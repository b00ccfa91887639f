/*
 * Static pass-through to android.util.Log with one method per level kept (debug, info, warning,
 * error). Every level but debug has a Throwable overload. Tag and message are passed through
 * unchanged.
 */
package com.tencent.component.thirdpartypush.utils;

import android.util.Log;

/** The push component's log, to android.util.Log. */
public final class LogUtils {

    /**
     * Private, so this holder of static methods is never instantiated.
     */
    private LogUtils() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void i(String tag, String msg, Throwable t) {
        Log.i(tag, msg, t);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void w(String tag, String msg, Throwable t) {
        Log.w(tag, msg, t);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
