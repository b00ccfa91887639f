package cn.zenrevik.base.utils;

import android.os.Looper;
import android.util.Log;

/**
 * The base library's soft assertions: a failed check is logged with its call stack and the code
 * goes on (the release build never stops on one).
 */
public final class Assertions {
    private static final String TAG = "Assertions";

    private Assertions() {
    }

    public static void check(boolean condition) {
        check(condition, "assertion failed");
    }

    public static void check(boolean condition, String message) {
        if (!condition) {
            Log.e(TAG, message + "\n" + getCallStack());
        }
    }

    public static void assertNotNull(Object value) {
        check(value != null, "value is null");
    }

    public static void checkError(boolean condition, Throwable t) {
        if (!condition) {
            Log.e(TAG, describe(t), t);
        }
    }

    public static void assertMainThread() {
        check(Looper.myLooper() == Looper.getMainLooper(), "not on the main thread");
    }

    public static void assertNotMainThread() {
        check(Looper.myLooper() != Looper.getMainLooper(), "on the main thread");
    }

    /** Reports a state the code should never reach. */
    public static void checkState() {
        check(false, "unexpected state");
    }

    /** Reports use of the base library before the app has been set up. */
    public static void assertInitialized() {
        check(cn.zenrevik.player.App.sInit, "app not initialized");
    }

    /** The throwable's class and message, with its stack. */
    public static String describe(Throwable t) {
        return t == null ? "" : Log.getStackTraceString(t);
    }

    /** The stack of the calling thread, one frame a line. */
    public static String getCallStack() {
        StringBuilder sb = new StringBuilder();
        for (StackTraceElement e : Thread.currentThread().getStackTrace()) {
            sb.append(e).append('\n');
        }
        return sb.toString();
    }
}
