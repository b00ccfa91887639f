package cn.zenrevik.tingshu.utils.splash;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * The other version's splash ad over the entry screen. Its ads came from the third-party ad SDKs,
 * which are stand-ins in this build (see README): no ad is to be had, so the listener hears an
 * error before any ad starts, and the entry screen's countdown decides when the start goes on.
 */
public final class SplashAdManager {
    public interface SplashAdListener {
        void onAdInfo(SplashAdInfo adInfo);

        void onAdStart(int sdkType);

        void onAdEnd(int sdkType);

        void onAdClose(int sdkType);

        void onAdSkip();

        void onError(int sdkType, int errorExtra, String errorText);
    }

    /** The SDK type of an ad that no SDK served. */
    public static final int SDK_NONE = 0;

    private SplashAdManager() {
    }

    /** Asks for a splash ad into the container (a hot-screen one when the app comes back from the background). */
    public static void show(Activity activity, ViewGroup container, SplashAdListener listener, boolean isHotScreen) {
        listener.onError(SDK_NONE, 0, "no splash ad source");
    }

    /** An ad paused while the screen was away would go on now; none runs. */
    public static void resume() {
    }

    /** The screen is gone; no ad holds it. */
    public static void release() {
    }
}
