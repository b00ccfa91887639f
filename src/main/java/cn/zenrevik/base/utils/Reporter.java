package cn.zenrevik.base.utils;

import app.core.base.log.Logger;

/** Puts a note on what happened (such as the network changing) in the log. */
public final class Reporter {
    private Reporter() {
    }

    public static void report(String msg) {
        Logger.info("Reporter", msg);
    }
}
