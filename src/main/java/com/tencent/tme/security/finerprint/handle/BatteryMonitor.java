/*
 * Holds battery state for the whole process. getInstance builds one monitor with a
 * BatteryReceiverManager, and startMonitoring registers it as the listener once. After that,
 * battery-changed broadcasts copy level, scale, status, plug, temperature, voltage and technology
 * into the shared BatteryInfo. Power connect and disconnect broadcasts set only chargeState, to
 * the plugged or unplugged string. Getters read BatteryInfo and fall back to fixed defaults when
 * it is null. The registered flag, changed only inside synchronized start and stop, prevents
 * double registration.
 */
package com.tencent.tme.security.finerprint.handle;

import android.content.Context;
import android.content.Intent;

import java.util.concurrent.atomic.AtomicBoolean;

import logging.Logger2;

public class BatteryMonitor implements BatteryReceiverManager.PowerListener {
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    public static volatile BatteryMonitor instance;
    public BatteryReceiverManager receiverManager;
    public AtomicBoolean registered;
    public String pluggedState = "INTO";
    public String unpluggedState = "OUT";
    public String unknownState = "UN";
    public BatteryInfo batteryInfo;
    public Context context;

    /**
     * The first caller's context is kept; contexts passed on later calls are ignored.
     */
    public static BatteryMonitor getInstance(Context context) {
        if (instance == null) {
            synchronized (BatteryMonitor.class) {
                if (instance == null) {
                    instance = new BatteryMonitor(context);
                }
            }
        }
        return instance;
    }

    public BatteryMonitor(Context context) {
        this.context = context;
        registered = new AtomicBoolean(false);
        if (batteryInfo == null) {
            batteryInfo = new BatteryInfo();
        }
        if (receiverManager == null) {
            receiverManager = new BatteryReceiverManager(this.context);
        }
    }

    @Override public void onPowerConnected(Intent intent) {
        if (batteryInfo == null || intent == null) {
            return;
        }
        // Only chargeState changes here; level and the other fields wait for a battery-changed
        // broadcast.
        batteryInfo.chargeState = pluggedState;
    }

    @Override public void onPowerDisconnected(Intent intent) {
        if (batteryInfo == null || intent == null) {
            return;
        }
        batteryInfo.chargeState = unpluggedState;
    }

    @Override public void onBatteryChanged(Intent intent) {
        if (batteryInfo == null || intent == null) {
            return;
        }
        updateBatteryInfo(intent);
    }

    /**
     * Before the first broadcast these return the BatteryInfo constructor defaults, e.g. level 0
     * and scale 100.
     */
    public int getLevel() {
        if (batteryInfo == null) {
            return 0;
        }
        return batteryInfo.level;
    }

    public int getScale() {
        if (batteryInfo == null) {
            return 100;
        }
        return batteryInfo.scale;
    }

    public int getStatus() {
        if (batteryInfo == null) {
            return -1;
        }
        return batteryInfo.status;
    }

    public int getPlugged() {
        if (batteryInfo == null) {
            return 0;
        }
        return batteryInfo.plugged;
    }

    public int getTemperature() {
        if (batteryInfo == null) {
            return 0;
        }
        return batteryInfo.temperature;
    }

    public int getVoltage() {
        if (batteryInfo == null) {
            return 0;
        }
        return batteryInfo.voltage;
    }

    public String getTechnology() {
        if (batteryInfo == null) {
            return "";
        }
        return batteryInfo.technology;
    }

    /**
     * Registers only when not already registered. If register throws, the message is logged and
     * the flag stays false, so a later call tries again.
     */
    public synchronized void startMonitoring() {
        if (context == null || receiverManager == null) {
            return;
        }
        try {
            if (!registered.get()) {
                receiverManager.register(this);
                registered.set(true);
            }
        } catch (Exception e) {
            Logger2.log(Logger2.TAG,
                    " 电量异常 " + e.getMessage());
            return;
        }
    }

    /**
     * Unregisters only when registered. The flag is cleared even if unregister failed, because
     * that failure is caught and logged inside the manager.
     */
    public synchronized void stopMonitoring() {
        if (receiverManager == null) {
            return;
        }
        if (registered.get()) {
            receiverManager.unregister();
            registered.set(false);
        }
    }

    /**
     * Callers must ensure batteryInfo is non-null, as onBatteryChanged does. Missing extras take
     * defaults: level -1, scale 100, status -1, others 0. technology becomes null if its extra is
     * absent.
     */
    public final void updateBatteryInfo(Intent intent) {
        if (intent == null) {
            return;
        }
        try {
            batteryInfo.level = intent.getIntExtra("level", -1);
            batteryInfo.scale = intent.getIntExtra("scale", 100);
            batteryInfo.status = intent.getIntExtra("status", -1);
            batteryInfo.plugged = intent.getIntExtra("plugged", 0);
            batteryInfo.temperature = intent.getIntExtra("temperature", 0);
            batteryInfo.voltage = intent.getIntExtra("voltage", 0);
            batteryInfo.technology = intent.getStringExtra("technology");
        } catch (Exception ee) {
        }
    }

    /**
     * An inner class, so its constructor reads the outer unknownState. Field initializers run
     * before the outer constructor body, so that value is already "UN" when it is created.
     */
    public final class BatteryInfo {
        public int level;
        public int scale;
        public int status;
        public int plugged;
        public int temperature;
        public int voltage;
        public String chargeState;
        public String technology;

        public BatteryInfo() {
            level = 0;
            scale = 100;
            status = 0;
            plugged = 0;
            temperature = 0;
            voltage = 0;
            chargeState = unknownState;
            technology = "";
        }

    }

}
