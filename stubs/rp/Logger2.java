// Stand-in for part of the TME security SDK's Java side (its obfuscated package rp), written
// from this project's callers (com.tencent.tme.security.tmesec); the SDK's native engine is not here.
package rp;

import android.util.Log;

/** The SDK's log front, to logcat. */
public final class Logger2 {
    public static final String TAG = "TMESec";

    private Logger2() {
    }

    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
