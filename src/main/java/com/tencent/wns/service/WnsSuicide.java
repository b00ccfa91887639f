/*
 * Lets the service process exit itself after it has run for a long time while in power-save mode,
 * unless a client objects. setEnabled schedules a clock that checks every 30 seconds. When
 * isSuicideTime holds, the clock sends event 4 with the pid to clients and then asks the suicide
 * handler. The process exits only if no client accepted the event and no veto was recorded during
 * the handler call. rescueClient separately broadcasts a reborn signal after a delay.
 */
package com.tencent.wns.service;

import android.os.Process;
import android.os.RemoteException;

import timer.AdPreloadManager;
import timer.ClockTimer;
import timer.ClockListener;

import ipc.callback.BaseArgs;
import ipc.callback.RemoteCallback;

import app.logging.WnsLogger;

public class WnsSuicide {
    private static final long INTERVAL_CHECK_SUICIDE = 30000;
    private static AdPreloadManager SUICIDE_CLOCK = null;
    private static boolean SUICIDE_CUR_VETO = false;
    private static boolean SUICIDE_ENABLED = false;
    private static RemoteCallback SUICIDE_HANDLER = null;
    /**
     * 43200000 ms is 12 hours of uptime before exit is considered; setTimespan replaces it.
     */
    private static long SUICIDE_TIMESPAN = 43200000;
    private static ClockListener SUICIDE_CLOCK_LISTENER = new ClockListener() {
        @Override
        public boolean onClockArrived(ClockTimer clock) {
            // The checks short-circuit in order, so the handler is asked only when no client
            // accepted event 4.
            if (WnsSuicide.isSuicideTime() && !WnsNotify.sendEvent(4, Process.myPid()) && !WnsSuicide.isVetoCurSuicide()) {
                System.exit(0);
            }
            return true;
        }
    };

    public static boolean isSuicideTime() {
        if (!SUICIDE_ENABLED) {
            return false;
        }
        return WnsGlobal.startupTimespan() > SUICIDE_TIMESPAN && WnsGlobal.isPowerSave();
    }

    /**
     * Clears the veto, then calls the handler with result 0. A veto counts only if vetoCurSuicide
     * runs before the flag is read on return, so a RemoteException leaves it false.
     */
    private static boolean isVetoCurSuicide() {
        SUICIDE_CUR_VETO = false;
        if (SUICIDE_HANDLER != null) {
            try {
                BaseArgs.ResultOnlyArgs resultOnlyArgs = new BaseArgs.ResultOnlyArgs();
                resultOnlyArgs.setResult(0);
                SUICIDE_HANDLER.onRemoteCallback(resultOnlyArgs.getBundle());
            } catch (RemoteException e) {
            }
        }
        return SUICIDE_CUR_VETO;
    }

    public static void rescueClient(long value) {
        // Non-positive values fall back to 10000 ms; the thread is a daemon, so its sleep does not
        // keep the process alive.
        final long delay = value > 0 ? value : 10000;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                WnsLogger.error("WnsBinder", "Client will be Restored in " + value + " ms");
                try {
                    Thread.sleep(delay);
                } catch (InterruptedException e) {
                }
                WnsNotify.sendReborn();
            }
        }, "Wns.Client.Rescuer");
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Cancels any existing clock first, so repeated calls leave at most one schedule; disabling
     * cancels without scheduling again.
     */
    public static final void setEnabled(boolean enabled) {
        SUICIDE_ENABLED = enabled;
        AdPreloadManager clock = SUICIDE_CLOCK;
        if (clock != null) {
            AdPreloadManager.cancel(clock);
        }
        if (enabled) {
            SUICIDE_CLOCK = AdPreloadManager.schedule(INTERVAL_CHECK_SUICIDE, 30000, SUICIDE_CLOCK_LISTENER);
            WnsLogger.debug("WnsBinder", "Suicide Clock Enabled :) ");
        }
    }

    public static void setSuicideHandler(RemoteCallback remoteCallback) {
        SUICIDE_HANDLER = remoteCallback;
    }

    public static final void setTimespan(long timespan) {
        SUICIDE_TIMESPAN = timespan;
    }

    public static void vetoCurSuicide() {
        SUICIDE_CUR_VETO = true;
    }
}
