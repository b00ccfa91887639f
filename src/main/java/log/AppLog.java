package log;

import app.logging.BaseLogger;

/**
 * The app's own log ("app.log"), written through the WNS logger base; levels are the bit flags
 * BaseLogger writes (debug 1, verbose 2, info 4, warn 8, error 16).
 */
public final class AppLog extends BaseLogger {
    public volatile static AppLog instance1;

    public AppLog() {
        super(false, true, "app.log");
    }

    /** Creates the app log once; later calls keep the first. */
    public static AppLog init() {
        if (instance1 == null) {
            synchronized (AppLog.class) {
                if (instance1 == null) {
                    instance1 = new AppLog();
                }
            }
        }
        return instance1;
    }

    public static void debug(String tag, String msg) {
        init().writeLog(1, tag, msg, null);
    }

    public static void verbose(String tag, String msg) {
        init().writeLog(2, tag, msg, null);
    }

    public static void info(String tag, String msg) {
        init().writeLog(4, tag, msg, null);
    }

    public static void warn(String tag, String msg) {
        init().writeLog(8, tag, msg, null);
    }

    public static void error(String tag, String msg) {
        init().writeLog(16, tag, msg, null);
    }

    /** Hands what the log holds to its writer now. */
    public static void flush() {
        init().flush2();
    }

    public static void exception(String tag, String msg, Throwable t) {
        init().writeLog(16, tag, msg, t);
    }
}
