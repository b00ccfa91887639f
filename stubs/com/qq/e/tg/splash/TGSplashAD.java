// Stand-in for the GDT Tangram splash SDK's splash ad (com.qq.e.tg.splash.TGSplashAD): a fetch
// for an app and position id. No GDT service runs here, so every fetch answers "no fill" (posted
// to the main thread, as the SDK's callbacks are) and nothing is ever shown.
package com.qq.e.tg.splash;

import android.content.Context;
import android.view.ViewGroup;

import com.qq.e.comm.util.NoFill;

public class TGSplashAD {
    private final TGSplashAdListenerV2 listener;
    private int fetchDelay;

    public TGSplashAD(Context context, String appId, String posId, TGSplashAdListenerV2 listener, int fetchDelay) {
        this.listener = listener;
        this.fetchDelay = fetchDelay;
    }

    public void setFetchDelay(int fetchDelay) {
        this.fetchDelay = fetchDelay;
    }

    /** Fetches an ad without showing it: here always answers onNoAD. */
    public void fetchAdOnly() {
        NoFill.post(() -> {
            if (listener != null) listener.onNoAD(NoFill.error());
        });
    }

    /** Shows the fetched ad in the container: there is never one here. */
    public void showAd(ViewGroup container) {
    }

    /** A link event a host reports about the splash (its type and extra data). */
    public static class ReportParams {
        public int eventType;
        public String extra;
    }

    public void reportLinkEvent(ReportParams params) {
    }
}
