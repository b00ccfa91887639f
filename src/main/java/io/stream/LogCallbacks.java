package io.stream;

import android.util.Log;

/**
 * Logging of the share core's file and network helpers (IoUtils, UrlFileLoader): failures are
 * written to the Android log under the caller's tag. Listener is the shape of a log sink that the
 * app hands to the core with its social configuration (app.model.SessionInfo.style).
 */
public final class LogCallbacks {

    private LogCallbacks() {
    }

    /** A log sink: one method per level. */
    public interface Listener {
        void debug(String tag, String message);

        void info(String tag, String message);

        void error(String tag, String message);

        void error(String tag, String message, Throwable err);
    }

    /** Logs a failure with its stack trace at error level. */
    public static void logError(String tag, Throwable e) {
        Log.e(tag, String.valueOf(e), e);
    }
}
