// Stand-in for the GDT Tangram splash SDK's listener (com.qq.e.tg.splash.TGSplashAdListenerV2):
// the callbacks a splash fetch and show make.
package com.qq.e.tg.splash;

import com.qq.e.comm.util.AdError;

public interface TGSplashAdListenerV2 {
    void onADClicked();

    void onADDismissed();

    void onADExposure();

    void onADFetch();

    void onADFetchWithResult(SplashOrder order);

    void onADPresent();

    void onADSkip();

    void onADTick(long millisLeft);

    void onNoAD(AdError error);
}
