/*
 * Serializable push configuration of one app; CacheCleaner keeps these per app id, and startCore
 * takes the key from getAppId.
 */
package com.lordaren.push.matrix.core.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's push configuration: ids, alias, user and custom key/values.
 */
public class AppConfigBean implements Serializable {

    private int appId;
    private String deviceId;
    private String androidId;
    private String alias;
    private String uid;
    /**
     * Created with each bean and never replaced; getCustom returns this same map, so changes made
     * through it show in the bean and in toString.
     */
    private final HashMap<String, String> custom = new HashMap<>();

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getAndroidId() {
        return androidId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public Map<String, String> getCustom() {
        return custom;
    }

    public void putCustom(String key, String value) {
        custom.put(key, value);
    }

    @Override
    public String toString() {
        // androidId is left out of this text, unlike the other fields.
        return "AppConfigBean{appId=" + appId + ", deviceId=" + deviceId + ", alias=" + alias
                + ", uid=" + uid + ", custom=" + custom + '}';
    }
}
