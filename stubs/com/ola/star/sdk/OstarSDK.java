// Stand-in for the OStar device-id SDK (com.ola.star.sdk.OstarSDK), written from this project's
// caller (business OStarServiceImpl). There is no id service here: the SDK keeps its settings and
// never asks the app to request an id, so no id is issued (the app keeps the ids it stored).
package com.ola.star.sdk;

import android.content.Context;

import com.ola.star.log.IObservableLog;

import java.util.HashMap;
import java.util.Map;

public final class OstarSDK implements IOstarSDK, IOstarSDK.Strategy {
    private static final Map<String, OstarSDK> INSTANCES = new HashMap<>();

    private final String appKey;
    private IObservableLog logObserver;
    private boolean logAble;
    private String appVersion;
    private String channelId;
    private boolean audit = true;
    private String androidId;
    private IOstarInterface app;

    private OstarSDK(String appKey) {
        this.appKey = appKey;
    }

    /** The instance for an app key, made on first use. */
    public static synchronized IOstarSDK getInstance(String appKey) {
        OstarSDK sdk = INSTANCES.get(appKey);
        if (sdk == null) {
            sdk = new OstarSDK(appKey);
            INSTANCES.put(appKey, sdk);
        }
        return sdk;
    }

    @Override
    public IOstarSDK setLogObserver(IObservableLog observer) {
        this.logObserver = observer;
        return this;
    }

    @Override
    public IOstarSDK setLogAble(boolean logAble) {
        this.logAble = logAble;
        return this;
    }

    @Override
    public IOstarSDK setAppVersion(String appVersion) {
        this.appVersion = appVersion;
        return this;
    }

    @Override
    public IOstarSDK setChannelID(String channelId) {
        this.channelId = channelId;
        return this;
    }

    @Override
    public Strategy getStrategy() {
        return this;
    }

    @Override
    public Strategy enableAudit(boolean enable) {
        this.audit = enable;
        return this;
    }

    @Override
    public Strategy setAndroidId(String androidId) {
        this.androidId = androidId;
        return this;
    }

    /** Keeps the app interface; with no id service, no request is made and no id is issued. */
    @Override
    public boolean init(Context context, String o16, String o36, IOstarInterface app) {
        this.app = app;
        if (logAble && logObserver != null) {
            logObserver.onLog("init " + appKey + ": no id service");
        }
        return true;
    }
}
