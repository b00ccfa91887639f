/*
 * Writes tagged log lines only once AppContext.isInit is set. The message becomes "[tag]:message",
 * so the main helpers produce lines such as "[MAIN]:started".
 */
package lantedor;

import android.util.Log;

import bee.AppContext;

public class DrawLog {
    public static void logDebug(String tag, String message, Throwable throwable) {
        if (AppContext.isInit) {
            // Debug output goes out at info level under BEE-DRAW, and errors go under BEE-ERROR.
            Log.i("BEE-DRAW", "[" + tag + "]:" + message, throwable);
        }
    }

    public static void logError(String tag, String message, Throwable throwable) {
        if (AppContext.isInit) {
            Log.e("BEE-ERROR", "[" + tag + "]:" + message, throwable);
        }
    }

    public static void logMainDebug(String message, Throwable throwable) {
        logDebug("MAIN", message, throwable);
    }

    public static void logMainError(String message, Throwable throwable) {
        logError("MAIN", message, throwable);
    }
}
