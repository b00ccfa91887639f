// Stand-in for the GDT Tangram SDK's ad preloader (com.qq.e.tg.preload.AdPreloader): written from
// this project's callers; not the vendor's code. The ad network is an outside service: nothing is
// preloaded.
package com.qq.e.tg.preload;

import android.content.Context;

public class AdPreloader {
    private static final AdPreloader INSTANCE = new AdPreloader();

    public static AdPreloader getInstance() {
        return INSTANCE;
    }

    /** Preloads the material of a loaded AMS ad (its SDK data and ad id) for the app id. */
    public void preloadAfterAdLoaded(Context context, String appId, String amsSdkExt, String adId) {
    }
}
