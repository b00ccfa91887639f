/*
 * Routes tagged log output through a replaceable Logger that defaults to android.util.Log. Every
 * public method prefixes the tag and goes through getLogger, so assigning another Logger to the
 * volatile field redirects all output, and assigning null falls back to the Android logger. The
 * Throwable overloads append a newline and the stack trace text to the message.
 */
package app.common.util;

import android.util.Log;

public class WebLogger {

    public static volatile Logger logger;

    /**
     * Implementations receive the tag with the prefix already added.
     */
    public interface Logger {
        void d(String tag, String content);
        void e(String tag, String content);
        void i(String tag, String content);
        void w(String tag, String content);
    }

    public static final Logger androidLogger = new Logger() {
        @Override
        public void d(String tag, String content) {
            Log.d(tag, content);
        }

        @Override
        public void e(String tag, String content) {
            Log.e(tag, content);
        }

        @Override
        public void i(String tag, String content) {
            Log.i(tag, content);
        }

        @Override
        public void w(String tag, String content) {
            Log.w(tag, content);
        }
    };

    static {
        logger = androidLogger;
    }

    public static String getStackTrace(Throwable t) {
        return Log.getStackTraceString(t);
    }

    public static Logger getLogger() {
        // 给个保底的
        Logger current = logger;
        // The field is read once into a local, so the null check and the returned value cannot
        // differ if another thread swaps the logger in between.
        return current == null ? androidLogger : current;
    }

    /**
     * Every tag gets the "[ElbeTix]" prefix, so all output can be filtered together.
     */
    public static void debug(String tag, String content) {
        getLogger().d("[ElbeTix]" + tag, content);
    }
    public static void info(String tag, String content) {
        getLogger().i("[ElbeTix]" + tag, content);
    }
    public static void warn(String tag, String content) {
        getLogger().w("[ElbeTix]" + tag, content);
    }
    public static void error(String tag, String content) {
        getLogger().e("[ElbeTix]" + tag, content);
    }
    public static void info(String tag, String content, Throwable t) {
        // For example, the content "load failed" becomes "load failed", a newline, and then the
        // stack trace lines.
        String error = content + "\n" + getStackTrace(t);
        getLogger().i("[ElbeTix]" + tag, error);
    }
    public static void error(String tag, String content, Throwable t) {
        String error = content + "\n" + getStackTrace(t);
        getLogger().e("[ElbeTix]" + tag, error);
    }
}
