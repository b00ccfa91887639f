/*
 * Routes the bridge library's log calls by level: every logging method funnels into write with one
 * of four level chars, which builds the text and sends it to the installed Listener or, when none
 * is set, to android.util.Log at the matching level. The listener can be swapped or cleared at any
 * time from any thread.
 */
package bridgelog;

import android.util.Log;

/**
 * The web bridge library's log: each call goes to the listener the app sets, else to
 * android.util.Log. The short names are the library's own spellings of the four levels.
 */
public final class BridgeLogger {

    /** Takes the bridge's log lines. */
    public interface Listener {
        void d(String tag, String msg);

        void i(String tag, String msg);

        void w(String tag, String msg);

        void e(String tag, String msg);
    }

    /**
     * Volatile, so a listener set on one thread is seen by log calls on other threads.
     */
    private static volatile Listener listener;

    private BridgeLogger() {
    }

    /**
     * Passing null sends output back to android.util.Log.
     */
    public static void setListener(Listener l) {
        listener = l;
    }

    private static void write(char level, String tag, String msg, Throwable t) {
        // With a throwable, its stack trace is appended on a new line; otherwise the text is the
        // bare message.
        String text = t == null ? msg : msg + "\n" + Log.getStackTraceString(t);
        // Read once into a local, so the null check and the call use the same listener even if
        // setListener runs in between.
        Listener l = listener;
        if (l != null) {
            switch (level) {
                case 'd': l.d(tag, text); return;
                case 'i': l.i(tag, text); return;
                case 'w': l.w(tag, text); return;
                // 'e' and any other char land here as error.
                default: l.e(tag, text); return;
            }
        }
        switch (level) {
            case 'd': Log.d(tag, text); break;
            case 'i': Log.i(tag, text); break;
            case 'w': Log.w(tag, text); break;
            default: Log.e(tag, text); break;
        }
    }

    /**
     * a, d, debug and log all write at debug level.
     */
    public static void a(String tag, String msg) {
        write('d', tag, msg, null);
    }

    /**
     * The Throwable overloads differ only in passing t, whose stack trace write appends.
     */
    public static void a(String tag, String msg, Throwable t) {
        write('d', tag, msg, t);
    }

    public static void d(String tag, String msg) {
        write('d', tag, msg, null);
    }

    public static void d(String tag, String msg, Throwable t) {
        write('d', tag, msg, t);
    }

    public static void debug(String tag, String msg) {
        write('d', tag, msg, null);
    }

    public static void debug(String tag, String msg, Throwable t) {
        write('d', tag, msg, t);
    }

    public static void log(String tag, String msg) {
        write('d', tag, msg, null);
    }

    public static void log(String tag, String msg, Throwable t) {
        write('d', tag, msg, t);
    }

    /**
     * b, i, f and info all write at info level.
     */
    public static void b(String tag, String msg) {
        write('i', tag, msg, null);
    }

    public static void b(String tag, String msg, Throwable t) {
        write('i', tag, msg, t);
    }

    public static void i(String tag, String msg) {
        write('i', tag, msg, null);
    }

    public static void i(String tag, String msg, Throwable t) {
        write('i', tag, msg, t);
    }

    public static void f(String tag, String msg) {
        write('i', tag, msg, null);
    }

    public static void f(String tag, String msg, Throwable t) {
        write('i', tag, msg, t);
    }

    public static void info(String tag, String msg) {
        write('i', tag, msg, null);
    }

    public static void info(String tag, String msg, Throwable t) {
        write('i', tag, msg, t);
    }

    /**
     * w and warn write at warn level.
     */
    public static void w(String tag, String msg) {
        write('w', tag, msg, null);
    }

    public static void w(String tag, String msg, Throwable t) {
        write('w', tag, msg, t);
    }

    public static void warn(String tag, String msg) {
        write('w', tag, msg, null);
    }

    public static void warn(String tag, String msg, Throwable t) {
        write('w', tag, msg, t);
    }

    /**
     * c, e and error all write at error level.
     */
    public static void c(String tag, String msg) {
        write('e', tag, msg, null);
    }

    public static void c(String tag, String msg, Throwable t) {
        write('e', tag, msg, t);
    }

    public static void e(String tag, String msg) {
        write('e', tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable t) {
        write('e', tag, msg, t);
    }

    public static void error(String tag, String msg) {
        write('e', tag, msg, null);
    }

    public static void error(String tag, String msg, Throwable t) {
        write('e', tag, msg, t);
    }
}
