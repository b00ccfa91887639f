/*
 * Keeps the push core's state in one shared instance, and every instance method is synchronized on
 * it. start works only after setup has given a PushContext; the first such start marks the core
 * started and notifies each added ConnectionTracker. App configs and transfer proxies are kept per
 * app id, and a later entry replaces the earlier one. The assistance switch and the registered
 * callbacks decide allowAssistanceThroughActivity.
 */
package com.lordaren.push.manager;

import com.lordaren.push.base.PushTransferAgent;
import com.lordaren.push.base.log.LogUtil;
import com.lordaren.push.connection.ConnectionTracker;
import com.lordaren.push.data.DeviceData;
import com.lordaren.push.device.CacheStatsTracker;
import com.lordaren.push.matrix.TMEMatrix;
import com.lordaren.push.matrix.core.bean.AppConfigBean;
import com.lordaren.push.runtime.PushContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The push core's state: its run-time, the app configs it serves, the transfer proxies, the
 * assistance callbacks and switch, and whether it runs.
 */
public final class CacheCleaner {

    private static final String TAG = "CacheCleaner";
    private static final CacheCleaner INSTANCE = new CacheCleaner();

    private PushContext pushContext;
    private CacheStatsTracker deviceData;
    /**
     * Listeners and callbacks are kept in the order they were added, each at most once; a null or
     * already present one is ignored.
     */
    private final List<ConnectionTracker> listeners = new ArrayList<>();
    private final List<TMEMatrix.ActivityAssistanceCallback> callbacks = new ArrayList<>();
    private final Map<Integer, AppConfigBean> appConfigs = new HashMap<>();
    private final Map<Integer, PushTransferAgent.TransferProxy> transferProxies = new HashMap<>();
    /**
     * Set only by start and never cleared here, so the listeners hear of at most one start.
     */
    private boolean started;
    /**
     * One switch for every app: setAssistDisabled stores the flag whatever appId it is given, and
     * the id only appears in the log.
     */
    private boolean assistDisabled;

    private CacheCleaner() {
    }

    public static CacheCleaner getInstance() {
        return INSTANCE;
    }

    public synchronized void setup(PushContext pushContext, CacheStatsTracker deviceData) {
        this.pushContext = pushContext;
        this.deviceData = deviceData;
    }

    public synchronized DeviceData getDeviceData() {
        return deviceData;
    }

    public synchronized void addListener(ConnectionTracker listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void registerCallback(TMEMatrix.ActivityAssistanceCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    /** Starts the core once it is set up; the listeners hear of it. */
    public synchronized void start() {
        // Without setup the call only warns and leaves started false, so a start after setup still
        // notifies the listeners.
        if (pushContext == null) {
            LogUtil.w(TAG, "start: not set up");
            return;
        }
        if (!started) {
            started = true;
            for (ConnectionTracker listener : listeners) {
                listener.onCoreStarted();
            }
        }
    }

    public synchronized boolean isStarted() {
        return started;
    }

    public synchronized void startCore(AppConfigBean appConfig) {
        // Keyed by the config's own app id, while setAppConfig stores under the id passed, which
        // may differ.
        appConfigs.put(appConfig.getAppId(), appConfig);
        LogUtil.i(TAG, "startCore: " + appConfig);
    }

    public synchronized void setAppConfig(int appId, AppConfigBean appConfig) {
        appConfigs.put(appId, appConfig);
    }

    public synchronized AppConfigBean getAppConfig(int appId) {
        return appConfigs.get(appId);
    }

    public synchronized void setTransferProxy(AppConfigBean appConfig, PushTransferAgent.TransferProxy proxy) {
        transferProxies.put(appConfig.getAppId(), proxy);
    }

    public synchronized void setAssistDisabled(boolean disabled, int appId) {
        LogUtil.i(TAG, "setAssistDisabled: " + disabled + ", appId = " + appId);
        assistDisabled = disabled;
    }

    public synchronized boolean isDisabled() {
        return assistDisabled;
    }

    /** Assistance through an activity needs the switch on and every callback to allow it. */
    public synchronized boolean allowAssistanceThroughActivity() {
        if (assistDisabled) {
            return false;
        }
        // The first callback that refuses ends the check, so later callbacks are not asked; with
        // no callbacks the answer is true unless disabled.
        for (TMEMatrix.ActivityAssistanceCallback callback : callbacks) {
            if (!callback.allowAssistanceThroughActivity()) {
                return false;
            }
        }
        return true;
    }
}
