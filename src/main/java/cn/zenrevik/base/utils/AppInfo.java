package cn.zenrevik.base.utils;

import android.app.Activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.net.NetworkInterface;
import java.util.List;

import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.mod.broadcast.AppProcessBroadcast;
import cn.zenrevik.player.App;

import app.core.mod.manager.UserManager;

/**
 * The other version's facts about the running app: its version, whether it is a debug build,
 * when it started, and whether it is in the foreground. A change of the foreground state is
 * broadcast to {@link AppProcessBroadcast}, which tells the app's observers.
 */
public final class AppInfo {
    public static volatile boolean isForeground;
    public static volatile boolean startTimeRecorded;
    public static volatile long appStartTime;
    /** Set when the splash must not be shown (such as a launch from a push message). */
    public static volatile boolean skipSplash;

    public static String versionName = "";
    /** The installed package's name, which the app gives servers as its id. */
    public static String appId = "";
    public static boolean isDebugBuild;
    /** The store that installed the app ("" when unknown). */
    public static String installSource = "";
    /** Whether this install replaced an earlier version of the app. */
    public static boolean coverInstall;
    /** The product's name, which the pages and servers are told. */
    public static final String PRODUCT = "kwbooklite";
    /** This is the audio-book program. */
    public static final boolean IS_TINGSHU = true;
    /** Whether the pages may offer login. */
    public static final boolean LOGIN_ENABLED = true;
    /** The channel the package was built for (the manifest's meta-data CHANNEL). */
    public static String CHANNEL = "";
    /** Where the installed package comes from: product, version and channel. */
    public static String SOURCE = "";

    private AppInfo() {
    }

    /** Reads the version and build type of the installed package. */
    public static void init() {
        Context app = App.getInstance();
        try {
            PackageInfo pi = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            versionName = pi.versionName == null ? "" : pi.versionName;
            appId = pi.packageName;
            coverInstall = pi.lastUpdateTime != pi.firstInstallTime;
            String installer = app.getPackageManager().getInstallerPackageName(app.getPackageName());
            installSource = installer == null ? "" : installer;
        } catch (Exception e) {
            versionName = "";
        }
        try {
            ApplicationInfo ai = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            String channel = ai.metaData == null ? null : ai.metaData.getString("CHANNEL");
            CHANNEL = channel == null ? "" : channel;
        } catch (Exception e) {
            CHANNEL = "";
        }
        SOURCE = PRODUCT + "_" + versionName + "_" + CHANNEL;
        isDebugBuild = (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** The logged-in user's id ("0" when no one is logged in). */
    public static String getUid() {
        UserInfo user = UserManager.getUserInfoMgr().getUserInfo();
        return String.valueOf(user == null ? 0 : user.getUid());
    }

    /** Marks the start time once per process and takes the current foreground state. */
    public static void setup() {
        if (!startTimeRecorded) {
            startTimeRecorded = true;
            if (appStartTime == 0) {
                appStartTime = System.currentTimeMillis();
            }
        }
        updateActivityState();
    }

    /**
     * Works out whether the app's process is in the foreground; when that changed, broadcasts it
     * (see {@link AppProcessBroadcast}).
     */
    public static void updateActivityState() {
        Context app = App.getInstance();
        boolean foreground = false;
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo p : processes) {
                if (p.pid == android.os.Process.myPid()) {
                    foreground = p.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                    break;
                }
            }
        }
        if (foreground != isForeground) {
            isForeground = foreground;
            Intent intent = new Intent(AppProcessBroadcast.FORE_RECEIVED_ACTION)
                .setPackage(app.getPackageName())
                .putExtra("type", foreground ? AppProcessBroadcast.FOREGROUND_TYPE : AppProcessBroadcast.BACKGROUND_TYPE);
            app.sendBroadcast(intent);
        }
    }

    /** The device's id, which the pages are told as its uid. */
    public static String getDeviceUid() {
        return DisplayUtils.getDeviceId();
    }

    /** The Wi-Fi interface's hardware address, "" when the system hides it. */
    public static String getMacId() {
        try {
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            byte[] mac = wlan == null ? null : wlan.getHardwareAddress();
            if (mac == null) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : mac) {
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** Shows or hides the activity's busy indicator (its window's indeterminate progress). */
    @SuppressWarnings("deprecation")
    public static void setLoadingVisible(Activity activity, boolean visible) {
        if (activity != null) {
            activity.setProgressBarIndeterminateVisibility(visible);
        }
    }
}
