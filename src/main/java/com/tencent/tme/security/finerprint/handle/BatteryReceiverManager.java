/*
 * Wraps one BroadcastReceiver for the battery-changed, power-connected and power-disconnected
 * actions. It forwards each to the single PowerListener set by register. The receiver reads the
 * listener field at delivery time, so calling register again redirects later broadcasts.
 * unregister catches failures such as unregistering a receiver that is not registered, and logs
 * the message.
 */
package com.tencent.tme.security.finerprint.handle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import logging.Logger2;

public class BatteryReceiverManager {
    public Context context;
    public PowerReceiver receiver;
    public PowerListener listener;

    public BatteryReceiverManager(Context context) {
        this.context = context;
        receiver = new PowerReceiver();
    }

    /**
     * Each call registers the same receiver with the context again. Battery-changed is a sticky
     * broadcast, so the current battery state is delivered shortly after registering.
     */
    public void register(PowerListener listener) {
        this.listener = listener;
        if (receiver != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_BATTERY_CHANGED);
            filter.addAction(Intent.ACTION_POWER_CONNECTED);
            filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
            this.context.registerReceiver(receiver, filter);
        }
    }

    public void unregister() {
        if (context == null || receiver == null) {
            return;
        }
        try {
            context.unregisterReceiver(receiver);
        } catch (Exception e) {
            Logger2.log(Logger2.TAG, " 电量异常 解绑 " + e.getMessage());
        }
    }

    public interface PowerListener {
        void onPowerConnected(Intent intent);

        void onPowerDisconnected(Intent intent);

        void onBatteryChanged(Intent intent);
    }

    /**
     * An inner class, so it reads the outer listener on each broadcast.
     */
    public class PowerReceiver extends BroadcastReceiver {

        @Override public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            // Each case checks for a null listener because a broadcast can arrive before register
            // has set one. Any other action is ignored.
            switch (action) {
                case Intent.ACTION_POWER_CONNECTED: {
                    if (listener != null) {
                        listener.onPowerConnected(intent);
                    }
                    break;
                }
                case Intent.ACTION_POWER_DISCONNECTED: {
                    if (listener != null) {
                        listener.onPowerDisconnected(intent);
                    }
                    break;
                }
                case Intent.ACTION_BATTERY_CHANGED: {
                    if (listener != null) {
                        listener.onBatteryChanged(intent);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }
}
