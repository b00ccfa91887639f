package com.lordaren.modular.common.base.util;

import android.os.Looper;
import android.os.Process;

/**
 * A short tail for log lines: the process and thread the logged event happened on.
 */
public final class DebugInfoUtils {

    private DebugInfoUtils() {
    }

    public static String getDebugInfo() {
        Thread thread = Thread.currentThread();
        boolean main = Looper.getMainLooper() != null && Looper.getMainLooper().getThread() == thread;
        return ", pid: " + Process.myPid() + ", thread: " + thread.getName() + (main ? " (main)" : "");
    }
}
