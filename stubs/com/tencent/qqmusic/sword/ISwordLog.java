// Stand-in for the outside Sword hot-patch SDK (com.tencent.qqmusic.sword): written from this
// project's callers; not the vendor's code.
package com.tencent.qqmusic.sword;

/** Where {@link SwordLog} sends its lines; the app installs one with SwordLog.setILog. */
public interface ISwordLog {

    void logI(String tag, String msg);

    void logE(String tag, String msg);

    void logE(String tag, String msg, Throwable t);
}
