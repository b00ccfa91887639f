// Stand-in for the GDT Tangram SDK's manager (com.qq.e.tg.tangram.TangramAdManager): the one
// instance through which the host reaches the SDK's ad actions (downloads of advertised apps).
// No GDT service runs here: its start (init) always fails, told to the listener on the main thread.
package com.qq.e.tg.tangram;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.tg.tangram.action.TangramAdActionTrigger;

public final class TangramAdManager {
    private static final TangramAdManager INSTANCE = new TangramAdManager();

    private final TangramAdActionTrigger adActionTrigger = new TangramAdActionTrigger();

    private TangramAdManager() {
    }

    public static TangramAdManager getInstance() {
        return INSTANCE;
    }

    /** The SDK's "not started" error code. */
    public static final int NOT_STARTED = -1;

    public void init(Context context, String appId, TangramManagerListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(NOT_STARTED));
    }

    public TangramAdActionTrigger getAdActionTrigger() {
        return adActionTrigger;
    }
}
