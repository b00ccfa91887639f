/*
 * Keeps a process-wide snapshot of connectivity in static volatile fields and answers queries from
 * it. refreshNetworkState scans the system's network list and rewrites the snapshot. register
 * installs the single shared receiver for connectivity broadcasts and takes a first snapshot. Each
 * broadcast re-scans on a background task and notifies app observers when the connected or wifi
 * flag flips. The is* queries read the snapshot, and isNetworkAvailable also schedules a throttled
 * re-scan while it reads as disconnected.
 */
package cn.zenrevik.base.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.zenrevik.core.observers.IAppObserver;
import cn.zenrevik.player.App;

import com.tencent.qmethod.pandoraex.monitor.NetworkMonitor;

import app.core.base.log.Logger;
import app.core.message.observer.ObserverKeys;
import app.core.message.observer.ObserverManager;

public class NetworkStateUtil extends BroadcastReceiver {
    private static final String TAG = "NetworkStateUtil";

    /**
     * Values stored in networkType; each is also an index into TYPE_NAMES, so TYPE_4G (3) maps to
     * "4G".
     */
    public static final int TYPE_UNKNOWN = 0;
    public static final int TYPE_2G = 1;
    public static final int TYPE_3G = 2;
    public static final int TYPE_4G = 3;

    /**
     * Values stored in networkLevel, taken from the second column of LEVEL_TABLE.
     */
    public static final int LEVEL_NONE = 0;
    public static final int LEVEL_LOW = 1;
    public static final int LEVEL_MID = 2;
    public static final int LEVEL_HIGH = 3;

    /**
     * Lets register add the receiver at most once until unregister; it is set only after
     * registerReceiver returns without throwing.
     */
    private static boolean registered = false;
    /**
     * Written by refreshNetworkState on background tasks and read from any thread; connected and
     * wifi start false until the first scan.
     */
    private static volatile boolean connected = false;
    private static volatile boolean wifi = false;
    /**
     * Not reset on disconnect, which is why is3G, is4G and is3GOr4G also require
     * isNetworkAvailable.
     */
    private static volatile int networkType;
    private static volatile int networkLevel;
    private static volatile String networkName = "None";
    private static volatile String networkTypeName = "UNKNOWN";

    private static final String[] TYPE_NAMES = new String[] {
            "UNKNOWN",
            "2G",
            "3G",
            "4G"
    };

    // indexed by the mobile network subtype: {type, level}
    private static final int[][] LEVEL_TABLE = new int[][]{
            /** Unknown network class. */
            {TYPE_UNKNOWN, LEVEL_NONE},
            /** GPRS */
            {TYPE_2G, LEVEL_MID},
            /** EDGE */
            {TYPE_2G, LEVEL_LOW},
            /** UMTS */
            {TYPE_3G, LEVEL_MID},
            /** CDMA */
            {TYPE_2G, LEVEL_HIGH},
            /** EVDO_0 */
            {TYPE_3G, LEVEL_HIGH},
            /** EVDO_A */
            {TYPE_3G, LEVEL_HIGH},
            /** 1xRTT */
            {TYPE_UNKNOWN, LEVEL_NONE},
            /** HSDPA */
            {TYPE_3G, LEVEL_MID},
            /** HSUPA */
            {TYPE_UNKNOWN, LEVEL_NONE},
            /** HSPA */
            {TYPE_UNKNOWN, LEVEL_NONE},
            /** IDEN */
            {TYPE_UNKNOWN, LEVEL_NONE},
            /** EVDO_B */
            {TYPE_3G, LEVEL_HIGH},
            /** LTE */
            {TYPE_4G, LEVEL_NONE},
            /** EHRPD */
            {TYPE_UNKNOWN, LEVEL_NONE},
            /** HSPAP */
            {TYPE_UNKNOWN, LEVEL_NONE},
    };

    /**
     * The one receiver object that register and unregister both pass to the Context, so unregister
     * removes exactly what register added.
     */
    private static NetworkStateUtil instance = new NetworkStateUtil();

    public static String getNetworkName() {
        return networkName;
    }

    public static int getNetworkType() {
        return networkType;
    }

    /**
     * Epoch milliseconds of the last re-scan scheduled by isNetworkAvailable; starting at 0 lets
     * the first disconnected query schedule one at once.
     */
    static long lastRefreshTime = 0;

    /**
     * Synchronized on the class, the same lock onReceive holds around its compare. The first
     * connected entry in the list decides the whole snapshot. If no entry is connected, connected
     * and wifi become false and the type fields keep their old values. With no ConnectivityManager
     * the method returns without touching anything.
     */
    public static synchronized void refreshNetworkState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return;
        }
        NetworkInfo[] info = null;
        // A failure is reported through Assertions.checkError and leaves info null, so the
        // snapshot stays as it was.
        try {
            info = cm.getAllNetworkInfo();
        } catch (Exception e) {
            Assertions.checkError(false, e);
        }
        if (info != null) {
            for (int i = 0; i < info.length; i++) {
                if ((info[i].isConnected())) {
                    connected = true;
                    networkName = NetworkMonitor.getTypeName(info[i]);
                    // Wifi forces networkType to TYPE_UNKNOWN and returns before the shared wifi =
                    // false below.
                    if (NetworkMonitor.getType(info[i]) == ConnectivityManager.TYPE_WIFI) {
                        wifi = true;
                        networkType = TYPE_UNKNOWN;
                        networkTypeName = "WIFI";
                        return;
                    }
                    else if (NetworkMonitor.getType(info[i]) ==
                            ConnectivityManager.TYPE_MOBILE) {
                        // Example: subtype 13 gives row {TYPE_4G, LEVEL_NONE}, so networkType
                        // becomes 3 and networkTypeName "4G". The table has 16 rows, so subtype 20
                        // takes the else branch and reads as 3G with networkLevel left unchanged.
                        int subtype = NetworkMonitor.getSubtype(info[i]);
                        if (subtype < LEVEL_TABLE.length) {
                            networkName = info[i].getExtraInfo();
                            networkType = LEVEL_TABLE[subtype][0];
                            networkLevel = LEVEL_TABLE[subtype][1];
                            networkTypeName = TYPE_NAMES[networkType];
                        } else {
                            networkType = TYPE_3G;
                            networkTypeName = "3G";
                        }
                    } else {
                        // A connected network that is neither wifi nor mobile keeps the previous
                        // networkType and networkLevel.
                        networkTypeName = "UNKNOWN";
                    }
                    wifi = false;
                    return;
                }
            }
            // Reached only when no entry in the list is connected.
            connected = false;
            wifi = false;
        }
    }

    public static String getNetworkTypeName() {
        return networkTypeName;
    }

    public static int getNetworkLevel() {
        return networkLevel;
    }

    /**
     * Does nothing while already registered. Even when registration throws, the state is still
     * refreshed once so queries have a snapshot.
     */
    public static void register(Context context) {
        if (registered) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        try {
            context.registerReceiver(instance, intentFilter);
            registered = true;
        } catch (Exception e) {
            Assertions.checkError(false, e);
        }
        refreshNetworkState(context);
    }

    public static boolean is3G() {
        return isNetworkAvailable() && getNetworkType() == TYPE_3G;
    }

    public static boolean is3GOr4G() {
        boolean isConnected = (getNetworkType() == TYPE_3G || getNetworkType() == TYPE_4G);
        return isNetworkAvailable() && isConnected;
    }

    public static boolean is4G() {
        return isNetworkAvailable() && getNetworkType() == TYPE_4G;
    }

    /**
     * Returns true at once when the snapshot says connected. Otherwise it schedules at most one
     * background re-scan per 20 seconds and returns the current value, not the refreshed one. For
     * example, a query 5 s after the last scheduled re-scan schedules nothing, while one 25 s
     * after schedules a new one.
     */
    public static boolean isNetworkAvailable() {
        if (connected) {
            return true;
        }

        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - lastRefreshTime > 20000) {
            Logger.debug(TAG, "network is not Avaliable, run refresh");
            lastRefreshTime = currentTimeMillis;
            TaskExecutor.execute(TaskExecutor.ThreadMode.IMMEDIATELY, new Runnable() {

                @Override
                public void run() {
                    refreshNetworkState(App.getInstance());
                }
            });
        }
        return connected;
    }

    /**
     * True for any connected network that is not wifi, including connected types that are neither
     * wifi nor mobile.
     */
    public static boolean isCellular() {
        return isNetworkAvailable() && !isWifi();
    }

    // always reports false
    public static boolean isWifiUnknown() {
        if (!connected) {
            return false;
        }
        if (wifi) {
        }
        return false;
    }

    public static boolean isWifi() {
        return isNetworkAvailable() && wifi;
    }

    /**
     * Wifi leaves networkType at TYPE_UNKNOWN, so the wifi case is covered only by isWifi and
     * never by is3GOr4G.
     */
    public static boolean isWifiOrFast() {
        return isWifi() || is3GOr4G();
    }

    /**
     * Does nothing unless register succeeded. The flag is cleared even when unregisterReceiver
     * throws, so a later register tries again.
     */
    public static void unregister(Context context) {
        if (registered) {
            try {
                context.unregisterReceiver(instance);
            } catch (Exception e) {
                Assertions.checkError(false, e);
            }
            registered = false;
        }
    }

    @Override
    public final void onReceive(final Context context, Intent intent) {
        // The broadcast callback only queues the work; the scan itself runs in a NORMAL-mode task.
        TaskExecutor.execute(TaskExecutor.ThreadMode.NORMAL, new Runnable() {
            @Override
            public void run() {
                // Holding the class lock across snapshot, refresh and compare keeps another
                // refresh from changing the flags in between. refreshNetworkState takes the same
                // lock again, which Java's reentrant monitors allow.
                synchronized (NetworkStateUtil.class) {
                boolean lastConnected = connected;
                boolean lastWifi = wifi;
                refreshNetworkState(context);
                // Observers hear only about changes to the connected or wifi flags; a switch
                // between mobile generations alone sends nothing. The callback reads the fields
                // when call runs, so it passes the values current at that moment.
                if (lastConnected != connected || lastWifi != wifi) {
                    ObserverManager.getInstance().notifyObservers(ObserverKeys.OBSERVER_APP, new ObserverManager.ObserverCallback<IAppObserver>() {
                        @Override
                        public void call() {
                            ob.IAppObserver_NetworkStateChanged(connected, wifi);
                        }
                    });
                }
                }
            }
        });
    }
}
