/*
 * Routes error and info messages to a replaceable Logger2, prefixing every tag with [RemoteView];
 * defaultLogger writes to android.util.Log. getLogger reads the volatile logger once and falls
 * back to the default when it has been set to null.
 */
package app.runtime2;

import android.util.Log;

public class RemoteViewLogger {
    public interface Logger2 {
        public void error(String tag, String msg);
        public void info(String tag, String msg);
    }

    public static final Logger2 defaultLogger = new Logger2() {

        @Override
        public void error(String tag, String msg) {
            Log.e(tag, msg);
        }

        @Override
        public void info(String tag, String msg) {
            Log.i(tag, msg);
        }
    };

    public static volatile Logger2 logger = defaultLogger;


    public static void error(String tag, String msg) {
        Logger2 logger = getLogger();
        logger.error("[RemoteView]" + tag, msg );
    }

    public static void errorWithException(String tag, String msg, Throwable throwable) {
        Logger2 logger = getLogger();
        // The message and the stack trace are joined with a newline and sent as a single error
        // call.
        String stackTrace = getStackTrace(throwable);
        logger.error("[RemoteView]" + tag, msg + "\n" + stackTrace);
    }

    public static Logger2 getLogger() {
        Logger2 current = logger;
        return current == null ? defaultLogger : current;
    }

    public static void info(String tag, String msg) {
        getLogger().info("[RemoteView]" + tag, msg);
    }

    public static String getStackTrace(Throwable throwable) {
        return Log.getStackTraceString(throwable);
    }
}
