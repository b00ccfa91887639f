// Stand-in for Mintegral's full-screen view cache (com.mbridge.msdk.nativex.view.mbfullview.CacheManager):
// written from the first commit's MBMediaView$* callers; not the vendor's code.
package com.mbridge.msdk.nativex.view.mbfullview;

import android.content.Context;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/** Keeps the main view of each native view while the media view is full screen. */
public class CacheManager {
    private static CacheManager instance;
    private final Map<View, View> views = new HashMap<>();

    public static synchronized CacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new CacheManager();
        }
        return instance;
    }

    public void addView(View mainView, View nativeView) {
        views.put(nativeView, mainView);
    }
}
