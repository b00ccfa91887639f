// Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk): written from this project's callers;
// not the vendor's code.
package com.xiaomi.mipush.sdk;

import android.content.Context;

/** Registers with the Xiaomi push service; no such service runs here, so nothing answers. */
public final class MiPushClient {

    private MiPushClient() {
    }

    public static void registerPush(Context context, String appId, String appKey) {
    }

    public static void unregisterPush(Context context) {
    }
}
