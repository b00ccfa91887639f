// Stand-in for Tencent Beacon's report SDK entry (com.tencent.beacon.event.open.BeaconReport):
// there is no Beacon service here, so no device id (Qimei) is ever issued.
package com.tencent.beacon.event.open;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class BeaconReport {
    private static final BeaconReport INSTANCE = new BeaconReport();

    private final Map<String, String> userIds = new HashMap<>();
    private String appVersion;
    private String channelId;
    private boolean collectProcessInfo = true;
    private boolean logAble;
    private String ostar36;
    private String ostar16;
    private BeaconConfig config;
    private String appKey;

    public static BeaconReport getInstance() {
        return INSTANCE;
    }

    /**
     * There is no Beacon service to send to: the event is accepted and goes nowhere.
     */
    public void report(BeaconEvent event) {
    }

    public String getSDKVersion() {
        return "";
    }

    /**
     * The device id issued by the Beacon service; null, as none is issued.
     */
    public Object getQimei() {
        return null;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setCollectProcessInfo(boolean collectProcessInfo) {
        this.collectProcessInfo = collectProcessInfo;
    }

    public void setLogAble(boolean logAble) {
        this.logAble = logAble;
    }

    /** The user id reported under the given app key. */
    public synchronized void setUserID(String appKey, String userId) {
        userIds.put(appKey, userId);
    }

    public synchronized String getUserID(String appKey) {
        return userIds.get(appKey);
    }

    public void setChannelID(String channelId) {
        this.channelId = channelId;
    }

    /** The device ids (36- and 16-character forms) the app got from its own id service. */
    public void setOstar(String ostar36, String ostar16) {
        this.ostar36 = ostar36;
        this.ostar16 = ostar16;
    }

    /** Keeps the app key and configuration; there is no Beacon service to start. */
    public void start(Context context, String appKey, BeaconConfig config) {
        this.appKey = appKey;
        this.config = config;
    }
}
