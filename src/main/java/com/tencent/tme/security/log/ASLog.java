/*
 * Sends messages to Android's Log at a chosen level, with logError as an error-level shortcut.
 * logChunked cuts messages longer than 3000 characters into consecutive pieces and passes each one
 * to logAtLevel, which maps the Level enum onto Log.v, d, i, w or e.
 */
package com.tencent.tme.security.log;

import android.util.Log;

public class ASLog {
    public enum Level {
        verbose, debug, info, warn, error
    }

    public static void logError(String TAG, String msg) {
        logChunked(TAG, msg, Level.error);
    }

    // Splits long messages into 3000-char pieces before logging
    public static void logChunked(String TAG, String msg, Level level) {
        int index = 0;
        // A message of exactly 3000 characters is logged whole, and a 7000-character one goes out
        // as pieces of 3000, 3000 and 1000.
        if (msg.length() > 3000) {

            while (index < msg.length()) {
                // This guard keeps substring's end index inside the string when the last piece is
                // cut.
                if (index + 3000 < msg.length()) {
                    logAtLevel(TAG, msg.substring(index, index + 3000), level);
                } else {
                    logAtLevel(TAG, msg.substring(index), level);
                }
                index += 3000;
            }
        } else {
            logAtLevel(TAG, msg, level);
        }
    }

    public static void logAtLevel(String TAG, String msg, Level level) {
        switch (level) {

            case verbose:
                Log.v(TAG, msg);
                break;
            case debug:
                Log.d(TAG, msg);
                break;
            case info:
                Log.i(TAG, msg);
                break;
            case warn:
                Log.w(TAG, msg);
                break;
            case error:
                Log.e(TAG, msg);
                break;
            default:
                Log.i(TAG, msg);
                break;
        }
    }
}
