package com.lordaren.push.channel;

import android.app.Activity;
import android.content.Context;

import com.lordaren.push.base.log.LogUtil;
import com.lordaren.push.device.CacheStatsTracker;
import com.lordaren.push.state.AppStateProvider;

/**
 * The push channels: online (in-app connection) and offline (vendor) push switches, the app
 * state they follow, and the launcher badge. The vendor push services are not part of this app.
 */
public final class NovelReaderPageLoader {

    private static final String TAG = "NovelReaderPageLoader";

    private static Context context;
    private static CacheStatsTracker statsTracker;
    private static AppStateProvider appState;
    private static int appId;
    private static volatile boolean onlineEnabled;
    private static volatile boolean offlineEnabled;
    private static volatile boolean offlineInitialized;

    private NovelReaderPageLoader() {
    }

    /** Keeps the context before the SDK is set up. */
    public static synchronized void preload(Context ctx) {
        if (ctx != null) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
    }

    public static synchronized void init(Context ctx, CacheStatsTracker tracker, AppStateProvider state, int id) {
        preload(ctx);
        statsTracker = tracker;
        appState = state;
        appId = id;
        LogUtil.i(TAG, "init: appId = " + id);
    }

    public static synchronized Context getContext() {
        return context;
    }

    public static void initOffline(Context ctx) {
        preload(ctx);
        offlineInitialized = true;
    }

    public static void enableOffline() {
        offlineEnabled = true;
    }

    public static void disableOffline() {
        offlineEnabled = false;
    }

    public static void enableOnline() {
        onlineEnabled = true;
    }

    public static void disableOnline() {
        onlineEnabled = false;
    }

    public static boolean isOnlineEnabled() {
        return onlineEnabled;
    }

    public static boolean isOfflineEnabled() {
        return offlineInitialized && offlineEnabled;
    }

    public static void onActivityStart(Activity activity) {
        AppStateProvider state = appState;
        if (state != null) {
            state.onActivityStarted();
        }
    }

    public static void onActivityStop(Activity activity) {
        AppStateProvider state = appState;
        if (state != null) {
            state.onActivityStopped();
        }
    }

    /** Only an OPPO push service could ask; none is in this app. */
    public static void requestOppoPermission() {
        LogUtil.i(TAG, "requestOppoPermission: no OPPO push service");
    }

    /** Only a Huawei push service could set the badge; none is in this app. */
    public static void setBadgeNumber(int num, Context ctx, String className) {
        LogUtil.i(TAG, "setBadgeNumber: " + num + " for " + className + ", no Huawei push service");
    }
}
