// Stand-in for ThumbPlayer's (com.tencent.thumbplayer, Tencent's video player and download proxy, outside SDK)
// set-up: the SDK's start, its download proxy switches (no download proxy runs here) and its log hook.
package com.tencent.thumbplayer.api;

import android.content.Context;

public class TPPlayerMgr {
    public interface OnLogListener {
        int v(String tag, String msg);

        int w(String tag, String msg);

        int e(String tag, String msg);

        int i(String tag, String msg);

        int d(String tag, String msg);
    }

    private static OnLogListener logListener;

    public static void initSdk(Context context, String appKey, int serviceType) {
        log("initSdk serviceType:" + serviceType);
    }

    public static void setProxyEnable(boolean enable) {
        log("proxy enable:" + enable);
    }

    public static void setProxyServiceType(int serviceType) {
        log("proxy serviceType:" + serviceType);
    }

    public static void setOnLogListener(OnLogListener listener) {
        logListener = listener;
    }

    static void log(String msg) {
        OnLogListener listener = logListener;
        if (listener != null) {
            listener.i("TPPlayerMgr", msg);
        }
    }
}
