// Stand-in for the GDT ad SDK's log hook, com.qq.e.comm.pi.TangramAdLogger (the app implements it).
package com.qq.e.comm.pi;

public interface TangramAdLogger {
    void logD(String tag, String msg);

    void logE(String tag, String msg, Throwable tr);
}
