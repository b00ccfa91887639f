package com.norratra.ad.integration;

import android.os.Looper;

/**
 * A started-on-demand thread with a looper, as the SDK's executors use it. The host may supply
 * its own through {@link IHandlerThreadProxy}.
 */
public interface IHandlerThread {
    void start();

    Looper getLooper();

    boolean quit();
}
