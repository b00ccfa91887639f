package com.tencent.wns.service;

import android.content.Intent;
import android.os.SystemClock;

import com.tencent.base.Global;
import com.tencent.wns.client.WnsServiceHost;
import com.tencent.wns.data.Client;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Process-wide state of the WNS client and service: the app's client identity, whether the app
 * runs in the foreground, background or power-saving mode (with listeners for changes), the
 * heartbeat payloads waiting for the service, and the device/app info updates.
 */
public final class WnsGlobal {

    public enum RuntimeState {
        Foreground, Background, PowerSaving
    }

    public interface RuntimeStateListener {
        void onRuntimeStateListener(RuntimeState oldState, RuntimeState newState);
    }

    /** Told before the client starts or binds the WNS service. */
    public interface ServiceEventCallback {
        void beforeStartService(Intent service, WnsServiceHost.Reason reason);

        void beforeBindService(Intent service, WnsServiceHost.Reason reason);
    }

    /** A heartbeat payload of one type, waiting for the service to pick it up. */
    public static final class HeartbeatDataInfo {
        public final int type;
        public final byte[] data;

        public HeartbeatDataInfo(int type, byte[] data) {
            this.type = type;
            this.data = data;
        }
    }

    private static final long START_TIME = SystemClock.elapsedRealtime();
    private static volatile Client client;
    private static volatile RuntimeState runtimeState = RuntimeState.Foreground;
    private static final CopyOnWriteArrayList<RuntimeStateListener> runtimeStateListeners = new CopyOnWriteArrayList<>();
    private static final ArrayList<HeartbeatDataInfo> heartbeatDataInfos = new ArrayList<>();
    private static volatile ServiceEventCallback serviceEventCallback;
    private static volatile boolean appInfoUpdated;
    private static volatile String guestPrefix;
    private static volatile String qimei;
    private static volatile Map<String, String> deviceInfo;
    private static volatile boolean quicTried;

    private WnsGlobal() {
    }

    public static Client getClient() {
        return client;
    }

    public static void setClient(Client value) {
        client = value;
    }

    /** The client this process was given, or null before one is set. */
    public static Client getClientByDataSource() {
        return client;
    }

    /**
     * Takes the client's app info. Returns true when it was taken (a client was given), so the
     * caller need not update it again.
     */
    public static boolean setAppInfo(Client value, boolean debug, String appDir) {
        if (value == null) {
            return false;
        }
        client = value;
        appInfoUpdated = true;
        return true;
    }

    public static boolean hasUpdateAppInfo() {
        return appInfoUpdated;
    }

    public static void updateAppInfo(Client value) {
        if (value != null) {
            client = value;
            appInfoUpdated = true;
        }
    }

    public static void tryUpdateDeviceInfoAndAppInfo() {
        updateAppInfo(client);
    }

    public static void setQIMEIandUpdateDeviceInfoAndAppInfo(String value) {
        qimei = value;
        tryUpdateDeviceInfoAndAppInfo();
    }

    public static void setDeviceInfoAndUpdateDeviceInfoAndAppInfo(Map<String, String> infoMap) {
        deviceInfo = infoMap;
        tryUpdateDeviceInfoAndAppInfo();
    }

    public static RuntimeState getRuntimeState() {
        return runtimeState;
    }

    /** Moves between foreground and background and tells each listener of the change. */
    public static void setBackground(boolean background) {
        setRuntimeState(background ? RuntimeState.Background : RuntimeState.Foreground);
    }

    private static void setRuntimeState(RuntimeState newState) {
        RuntimeState oldState = runtimeState;
        runtimeState = newState;
        if (oldState != newState) {
            for (RuntimeStateListener listener : runtimeStateListeners) {
                listener.onRuntimeStateListener(oldState, newState);
            }
        }
    }

    public static void addRuntimeStateListener(RuntimeStateListener listener) {
        if (listener != null) {
            runtimeStateListeners.add(listener);
        }
    }

    public static boolean isForeground() {
        return runtimeState == RuntimeState.Foreground;
    }

    public static boolean isPowerSave() {
        return runtimeState == RuntimeState.PowerSaving;
    }

    /** Milliseconds since this process loaded the WNS state. */
    public static long startupTimespan() {
        return SystemClock.elapsedRealtime() - START_TIME;
    }

    public static void addHeartbeatData(int type, byte[] data) {
        synchronized (heartbeatDataInfos) {
            heartbeatDataInfos.add(new HeartbeatDataInfo(type, data));
        }
    }

    /** The waiting payloads; the service clears the list once it has set them. */
    public static ArrayList<HeartbeatDataInfo> getHeartbeatDataInfos() {
        return heartbeatDataInfos;
    }

    public static ServiceEventCallback getServiceEventCallback() {
        return serviceEventCallback;
    }

    public static void setGuestPrefix(String value) {
        guestPrefix = value;
    }

    public static boolean isUserTransMode() {
        return false;
    }

    public static boolean isSetCheckWakeLock() {
        return false;
    }

    public static boolean isProcessLiteMode() {
        return Global.isLiteMode();
    }

    public static boolean isEnableServiceAutoLogin() {
        return true;
    }

    public static boolean getRifPushState() {
        return false;
    }

    /** QUIC transport is tried once per process; this app ships no QUIC library. */
    public static void tryLoadQuic() {
        quicTried = true;
    }
}
