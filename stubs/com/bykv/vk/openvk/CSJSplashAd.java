// Stand-in for the Pangle ad SDK's splash ad, com.bykv.vk.openvk.CSJSplashAd: its view, its own
// skip button and its show events. The stand-in loader never hands one out (no fill).
package com.bykv.vk.openvk;

import android.view.View;

public interface CSJSplashAd {
    View getSplashView();

    void hideSkipButton();

    void setSplashAdListener(SplashAdListener listener);

    interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }
}
