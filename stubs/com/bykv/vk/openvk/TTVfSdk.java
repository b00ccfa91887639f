// Stand-in for the Pangle (ByteDance) ad SDK's entry, com.bykv.vk.openvk.TTVfSdk: its start with
// the app id (the SDK runs in this process; its ad service is outside it) and its ad manager.
package com.bykv.vk.openvk;

import android.content.Context;

public final class TTVfSdk {
    private static final TTVfManager MANAGER = new TTVfManager();

    private TTVfSdk() {
    }

    public static boolean init(Context context, String appId) {
        return context != null && appId != null && !appId.isEmpty();
    }

    public static TTVfManager getVfManager() {
        return MANAGER;
    }
}
