// Stand-in for the Tencent X5 browser SDK (com.tencent.smtt, "TBS"): written from this project's
// callers; not the vendor's code. There is no X5 core here; the platform WebView does the work.
package com.tencent.smtt.sdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** Starts the X5 environment. There is no X5 core to load, so web views use the platform's. */
public final class QbSdk {

    /** Told when the start is done; isX5Core says whether an X5 core was loaded. */
    public interface PreInitCallback {
        void onViewInitFinished(boolean isX5Core);
    }

    private static final Map<String, Object> settings = new HashMap<>();

    private QbSdk() {
    }

    /** Options for loading the core, kept for the next initX5Environment. */
    public static synchronized void initTbsSettings(Map<String, Object> tbsSettings) {
        settings.putAll(tbsSettings);
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        if (callback != null) {
            callback.onViewInitFinished(false);
        }
    }
}
