// Stand-in for the OStar device-id SDK's instance (com.ola.star.sdk.IOstarSDK), written from this
// project's caller (business OStarServiceImpl).
package com.ola.star.sdk;

import android.content.Context;

import com.ola.star.log.IObservableLog;

/** One SDK instance (per app key): its settings, its collection strategy and its start. */
public interface IOstarSDK {
    IOstarSDK setLogObserver(IObservableLog observer);

    IOstarSDK setLogAble(boolean logAble);

    IOstarSDK setAppVersion(String appVersion);

    IOstarSDK setChannelID(String channelId);

    Strategy getStrategy();

    /**
     * Starts the SDK. The two ids are ones the app already holds (null: none); the app interface
     * gets the SDK's requests and the issued ids.
     */
    boolean init(Context context, String o16, String o36, IOstarInterface app);

    /** What the SDK may collect. */
    interface Strategy {
        Strategy enableAudit(boolean enable);

        Strategy setAndroidId(String androidId);
    }
}
