/*
 * Declares the callbacks a splash screen reports to: a finish event that carries an optional
 * Bundle, and a separate dismiss event. The nested helper supplies Kotlin-style default handling
 * for the Bundle argument.
 */
package cn.zenrevik.tingshu.sv.business.ad.splash;

import android.os.Bundle;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SplashCallback {

    public void onSplashFinish(@Nullable Bundle extra);

    public void onSplashDismiss();

    public static final class SplashCallbackDefaults {
        public static void onSplashFinish(@NotNull SplashCallback callback) {
        }

        // Kotlin default-argument bridge: bit 0 of the mask means the bundle was omitted
        public static void onSplashFinish$default(SplashCallback splashCallback, Bundle bundle, int mask, Object obj) {
            // A non-null trailing object marks a super call with defaults, which this bridge
            // rejects instead of dispatching.
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onSplashFinish");
            }
            if ((mask & 1) != 0) {
                bundle = null;
            }
            splashCallback.onSplashFinish(bundle);
        }
    }
}
