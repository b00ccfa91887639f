/*
 * Runnable that ends an ad load which has run too long: it marks the loader as timed out, lets the
 * loader handle the timeout, and reports a timeout error to the callback only if the loader does
 * not.
 */
package com.norratra.ad.controller;

import com.norratra.ad.log.Logger2;
import com.norratra.ad.init.error.AdException;

public final class LoadTimeoutTask implements Runnable {
    public final BaseAdLoadHandler loader;
    /**
     * Used only in the log line; run itself never waits on it.
     */
    public final long timeoutMillis;
    public final AdRequestStrategyBase.LoadCallback callback;

    public LoadTimeoutTask(BaseAdLoadHandler baseAdLoadHandler, long timeoutMillis, AdRequestStrategyBase.LoadCallback loadCallback) {
        this.loader = baseAdLoadHandler;
        this.timeoutMillis = timeoutMillis;
        this.callback = loadCallback;
    }

    public final void run() {
        Logger2.warn("BaseAdLoadHandler", "timeout!!! timeout = " + this.timeoutMillis + " ms");
        // Set before handleTimeout so the loader already sees itself as timed out while it
        // decides.
        loader.timedOut = true;
        // A true result means the loader took the timeout, so the callback gets no error from
        // here.
        if (this.loader.handleTimeout(this.callback)) {
            Logger2.debug("BaseAdLoadHandler", "timeout handleTimeout by Handler");
            return;
        }
        AdRequestStrategyBase.LoadCallback onErrorCallback = this.callback;
        AdException.Companion companion = AdException.Companion;
        int errorCode = AdException.TIMEOUT;
        onErrorCallback.onError(errorCode);
    }
}
