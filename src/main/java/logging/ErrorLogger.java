package logging;

import com.tencent.component.utils.LogUtil;

/**
 * Logs an exception that was caught and not rethrown, with its stack, at error level.
 */
public final class ErrorLogger {
    private static final String TAG = "ErrorLogger";

    private ErrorLogger() {
    }

    public static void log(Throwable throwable) {
        LogUtil.c(TAG, String.valueOf(throwable), throwable);
    }
}
