/*
 * Logs whether an initialisation succeeded under the ThirdPartyAdManager tag; the shared INSTANCE
 * lets callers reuse one stateless listener.
 */
package com.norratra.ad.adnetwork;

import android.webkit.ValueCallback;

import com.norratra.ad.log.Logger2;

public final class InitResultCallback<T> implements ValueCallback<Boolean> {

    public static final InitResultCallback INSTANCE = new InitResultCallback();

    @Override
    public void onReceiveValue(Boolean success) {
        Logger2.info("ThirdPartyAdManager", "init success? " + success);
    }
}
