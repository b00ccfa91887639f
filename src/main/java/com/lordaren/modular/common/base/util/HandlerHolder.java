package com.lordaren.modular.common.base.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * The shared main-thread handler and a background handler.
 */
public final class HandlerHolder {

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static Handler workHandler;

    private HandlerHolder() {
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    /** A handler on a background thread, started on first use. */
    public static synchronized Handler getHandler() {
        if (workHandler == null) {
            HandlerThread thread = new HandlerThread("HandlerHolder");
            thread.start();
            workHandler = new Handler(thread.getLooper());
        }
        return workHandler;
    }
}
