package cn.zenrevik.tingshu.utils;

import app.core.base.log.Logger;

/** The audio-book pages' debug log lines, through the logger. */
public class LogUtil {
    private static final String TAG = "LogUtil";

    public static void log(String msg) {
        Logger.debug(TAG, msg);
    }

    public static void debug(String msg) {
        Logger.debug(TAG, msg);
    }
}
