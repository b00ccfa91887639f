// Stand-in for the Getui push SDK's GWS extension (com.igexin.push.extension.distribution.gws):
// written from this project's callers; not the vendor's code.
package com.igexin.push.extension.distribution.gws.config;

import android.content.Context;
import android.os.Handler;

import com.igexin.push.extension.distribution.gws.config2.GuardPersistence;

/** The GWS extension's state in this process: set by PushExtension.onCreate and the tasks. */
public final class GWSRuntimeInfo {

    /** Keys under which GuardPersistence keeps the tasks' last run times. */
    static final int KEY_LAST_REFRESH_TIME = 125;
    static final int KEY_LAST_TIMER34_TIME = 158;

    public static Context context;
    public static String appId;
    public static String cid;
    public static String clientId;
    public static String packageName;
    public static String gtsdkVersion;
    public static String dimValue;
    public static String imei;
    public static String storageKey;
    public static String externalDataRoot;
    public static long startTime;
    public static long lastRefreshTime;
    public static long lastTimer34Time;
    public static long lastGuardConfigTime;
    /** Takes the tasks' messages; none here, as there is no GWS service process to answer them. */
    public static Handler handler;

    private GWSRuntimeInfo() {
    }

    /** Reads back the tasks' last run times saved by GuardPersistence (0 when none is saved). */
    public static void initialize() {
        lastRefreshTime = GuardPersistence.getLong(KEY_LAST_REFRESH_TIME);
        lastTimer34Time = GuardPersistence.getLong(KEY_LAST_TIMER34_TIME);
    }
}
