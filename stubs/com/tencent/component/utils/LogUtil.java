// Stand-in for the outside Tencent component logging utility (com.tencent.component.utils.LogUtil):
// written from this project's callers; not the vendor's code.
package com.tencent.component.utils;

import android.util.Log;

/**
 * Static logging calls. Every line goes to android.util.Log and is also handed to the installed
 * listener (see {@link #i(b_2)}). Null tags and messages are printed as "null" instead of failing.
 *
 * <p>The one-letter methods are the names the callers use. The levels follow how the callers use
 * them: a = debug, b = error, c = error with a throwable, g = info, h = info with a throwable,
 * j = verbose, l = warn, m = warn with a throwable, n = warn with only a throwable.
 */
public final class LogUtil {

    /** Receives every line LogUtil writes, after it has gone to logcat. */
    public interface b_2 {
        void v(String tag, String msg);

        void d(String tag, String msg);

        void i(String tag, String msg);

        void w(String tag, String msg);

        void e(String tag, String msg);

        void flush();
    }

    /** The listener installed at start: it ignores everything. */
    public static final b_2 a = new b_2() {
        @Override
        public void v(String tag, String msg) {
        }

        @Override
        public void d(String tag, String msg) {
        }

        @Override
        public void i(String tag, String msg) {
        }

        @Override
        public void w(String tag, String msg) {
        }

        @Override
        public void e(String tag, String msg) {
        }

        @Override
        public void flush() {
        }
    };

    private static volatile b_2 listener = a;

    private LogUtil() {
    }

    /** Returns the listener now installed ({@link #a} until one is set). */
    public static b_2 e() {
        return listener;
    }

    /** Installs the listener that sees every line; null puts back {@link #a}. */
    public static void i(b_2 newListener) {
        listener = newListener == null ? a : newListener;
    }

    // ---- plain level names ----

    public static void v(String tag, String msg) {
        print(Log.VERBOSE, tag, msg, null);
    }

    public static void d(String tag, String msg) {
        print(Log.DEBUG, tag, msg, null);
    }

    public static void d(String tag, String msg, Throwable t) {
        print(Log.DEBUG, tag, msg, t);
    }

    public static void i(String tag, String msg) {
        print(Log.INFO, tag, msg, null);
    }

    public static void w(String tag, String msg) {
        print(Log.WARN, tag, msg, null);
    }

    public static void w(String tag, String msg, Throwable t) {
        print(Log.WARN, tag, msg, t);
    }

    public static void e(String tag, String msg) {
        print(Log.ERROR, tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable t) {
        print(Log.ERROR, tag, msg, t);
    }

    public static void e(String tag, Throwable t) {
        print(Log.ERROR, tag, null, t);
    }

    // ---- spelled-out level names ----

    public static void verbose(String tag, String msg) {
        print(Log.VERBOSE, tag, msg, null);
    }

    public static void debug(String tag, String msg) {
        print(Log.DEBUG, tag, msg, null);
    }

    public static void info(String tag, String msg) {
        print(Log.INFO, tag, msg, null);
    }

    public static void log(String tag, String msg) {
        print(Log.INFO, tag, msg, null);
    }

    public static void warn(String tag, String msg) {
        print(Log.WARN, tag, msg, null);
    }

    public static void warn(String tag, String msg, Throwable t) {
        print(Log.WARN, tag, msg, t);
    }

    public static void error(String tag, String msg) {
        print(Log.ERROR, tag, msg, null);
    }

    public static void error(String tag, String msg, Throwable t) {
        print(Log.ERROR, tag, msg, t);
    }

    public static void errorWithCause(String tag, String msg, Throwable t) {
        print(Log.ERROR, tag, msg, t);
    }

    public static void exception(String tag, String msg, Throwable t) {
        print(Log.ERROR, tag, msg, t);
    }

    /** Writes the line as given, at info level. */
    public static void logRaw(String tag, String msg) {
        print(Log.INFO, tag, msg, null);
    }

    /** Writes the line as given, at info level. */
    public static void printRaw(String tag, String msg) {
        print(Log.INFO, tag, msg, null);
    }

    // ---- one-letter names ----

    public static void a(String tag, String msg) {
        print(Log.DEBUG, tag, msg, null);
    }

    public static void b(String tag, String msg) {
        print(Log.ERROR, tag, msg, null);
    }

    public static void c(String tag, String msg, Throwable t) {
        print(Log.ERROR, tag, msg, t);
    }

    public static void g(String tag, String msg) {
        print(Log.INFO, tag, msg, null);
    }

    public static void h(String tag, String msg, Throwable t) {
        print(Log.INFO, tag, msg, t);
    }

    public static void j(String tag, String msg) {
        print(Log.VERBOSE, tag, msg, null);
    }

    public static void l(String tag, String msg) {
        print(Log.WARN, tag, msg, null);
    }

    public static void m(String tag, String msg, Throwable t) {
        print(Log.WARN, tag, msg, t);
    }

    public static void n(String tag, Throwable t) {
        print(Log.WARN, tag, null, t);
    }

    // ---- output ----

    private static void print(int priority, String tag, String msg, Throwable t) {
        String safeTag = String.valueOf(tag);
        String text;
        if (t == null) {
            text = String.valueOf(msg);
        } else if (msg == null) {
            text = Log.getStackTraceString(t);
        } else {
            text = msg + '\n' + Log.getStackTraceString(t);
        }
        Log.println(priority, safeTag, text);

        b_2 target = listener;
        switch (priority) {
            case Log.VERBOSE:
                target.v(safeTag, text);
                break;
            case Log.DEBUG:
                target.d(safeTag, text);
                break;
            case Log.INFO:
                target.i(safeTag, text);
                break;
            case Log.WARN:
                target.w(safeTag, text);
                break;
            default:
                target.e(safeTag, text);
                break;
        }
    }
}
