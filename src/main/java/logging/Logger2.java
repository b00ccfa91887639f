package logging;

import android.util.Log;

/** A plain log line under one tag, for code without a logger of its own. */
public final class Logger2 {

    public static final String TAG = "Logger2";

    private Logger2() {
    }

    public static void log(String tag, String msg) {
        Log.i(tag, msg == null ? "" : msg);
    }
}
