/*
 * Lifecycle-aware hook whose intercept method takes a bundle and a BridgeCallback and returns a
 * boolean.
 */
package fragment;

import android.os.Bundle;

import app.webbridge2.ActivityLifecycleListener;
import app.webbridge2.BridgeCallback;

public interface KeyboardInterceptor extends ActivityLifecycleListener {
    boolean intercept(Bundle bundle, BridgeCallback back);
}
