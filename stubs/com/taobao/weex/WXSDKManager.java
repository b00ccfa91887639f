// Stand-in for the Weex SDK's WXSDKManager (com.taobao.weex, not served by Maven Central): written
// from this project's callers; not the SDK's code.
package com.taobao.weex;

import android.os.Handler;
import android.os.Looper;

/** The SDK's process-wide manager; here only its main-thread poster. */
public class WXSDKManager {
    private static final WXSDKManager INSTANCE = new WXSDKManager();
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    public static WXSDKManager getInstance() {
        return INSTANCE;
    }

    public void postOnUiThread(Runnable runnable, long delayMillis) {
        uiHandler.postDelayed(runnable, delayMillis);
    }

    /** The page storage adapter; none is registered in this build. */
    public com.taobao.weex.appfram.storage.IWXStorageAdapter getIWXStorageAdapter() {
        return null;
    }
}
