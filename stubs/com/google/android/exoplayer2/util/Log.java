// Stand-in for ExoPlayer 2's logger (com.google.android.exoplayer2.util.Log), which Maven Central
// does not serve, written from its caller (media/avi): passes info lines to the platform log.
package com.google.android.exoplayer2.util;

public final class Log {
    private Log() {
    }

    public static void i(String tag, String message) {
        android.util.Log.i(tag, message);
    }
}
