// Stand-in for the outside Sword hot-patch SDK (com.tencent.qqmusic.sword): written from this
// project's callers; not the vendor's code.
package com.tencent.qqmusic.sword;

/** Sword's log: forwards each line to the installed {@link ISwordLog}, or drops it when none is. */
public final class SwordLog {

    private static final SwordLog INSTANCE = new SwordLog();

    private volatile ISwordLog log;

    private SwordLog() {
    }

    public static SwordLog getInstance() {
        return INSTANCE;
    }

    /** Installs the logger; null stops forwarding. */
    public void setILog(ISwordLog log) {
        this.log = log;
    }

    public void logI(String tag, String msg) {
        ISwordLog target = log;
        if (target != null) {
            target.logI(tag, msg);
        }
    }

    public void logE(String tag, String msg) {
        ISwordLog target = log;
        if (target != null) {
            target.logE(tag, msg);
        }
    }

    public void logE(String tag, String msg, Throwable t) {
        ISwordLog target = log;
        if (target != null) {
            target.logE(tag, msg, t);
        }
    }
}
