/*
 * Lazy singleton for wns.log whose constructor passes recordFileName true, so creating it also
 * makes it BaseLogger.instance for static log() calls unless directory creation fails. Each static
 * helper writes through the singleton at a fixed level: debug 1, verbose 2, info 4, warn 8, error
 * 16; only the WithException variants append a stack trace.
 */
package app.logging;

public final class WnsLogger extends BaseLogger {
    public volatile static WnsLogger instance4;

    public WnsLogger() {
        super(true, false, "wns.log");
    }

    public static WnsLogger getInstance() {
        if (instance4 == null) {
            synchronized (WnsLogger.class) {
                if (instance4 == null) {
                    instance4 = new WnsLogger();
                }
            }
        }
        return instance4;
    }

    public static void verbose(String TAG, String msg) {
        getInstance().writeLog(2, TAG, msg, null);
    }

    public static void error(String TAG, String msg) {
        getInstance().writeLog(16, TAG, msg, null);
    }

    public static void errorWithException(String TAG, String msg, Throwable t) {
        getInstance().writeLog(16, TAG, msg, t);
    }

    public static void info(String TAG, String msg) {
        getInstance().writeLog(4, TAG, msg, null);
    }

    public static void debug(String TAG, String msg) {
        getInstance().writeLog(1, TAG, msg, null);
    }

    public static void warn(String TAG, String msg) {
        getInstance().writeLog(8, TAG, msg, null);
    }

    public static void warnWithException(String TAG, String msg, Throwable t) {
        getInstance().writeLog(8, TAG, msg, t);
    }

}
