// Stand-in for Mintegral's log (com.mbridge.msdk.foundation.tools.SdkLog): written from this
// project's callers; not the vendor's code.
package com.mbridge.msdk.foundation.tools;

import android.util.Log;

public final class SdkLog {
    private SdkLog() {
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void logThrowable(String tag, String msg, Throwable throwable) {
        Log.e(tag, msg, throwable);
    }
}
