// Stand-in for the Tencent base library's Global (com.tencent.base.Global): the process-wide
// application, its context calls and process facts. Written from this project's callers; not the
// vendor's code.
package com.tencent.base;

import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Looper;
import android.os.Process;

import java.io.File;
import java.util.List;

/**
 * The application is handed in by {@link #q(Application)} (and {@link #z(Application)}, which also
 * reads which process this is). One-letter names are the ones the callers use: b/c/g = the
 * application, n = its resources, l = package name, i = files dir path, h = external files dir,
 * p = system service, x = permission check, m = process name, t = main process, w = the wns
 * service process, s = lite mode, r/v = debuggable build.
 */
public final class Global {

    private static volatile Application sApplication;
    private static volatile String sProcessName;

    private Global() {
    }

    /** Sets the application. */
    public static void q(Application application) {
        sApplication = application;
    }

    /** Sets the application and reads the current process name. */
    public static void z(Application application) {
        sApplication = application;
        sProcessName = readProcessName(application);
    }

    private static String readProcessName(Context context) {
        String name = Application.getProcessName();
        if (name != null && !name.isEmpty()) {
            return name;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am == null ? null : am.getRunningAppProcesses();
        if (list != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : list) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return context.getPackageName();
    }

    public static Application getApplication() {
        return sApplication;
    }

    public static Application b() {
        return sApplication;
    }

    public static Context c() {
        return sApplication;
    }

    public static Context g() {
        return sApplication;
    }

    public static Context getContext() {
        return sApplication;
    }

    public static Context getApplicationContext() {
        return sApplication;
    }

    public static Resources n() {
        return sApplication.getResources();
    }

    public static Resources getResources() {
        return sApplication.getResources();
    }

    public static String getPackageName() {
        return sApplication.getPackageName();
    }

    public static String l() {
        return sApplication.getPackageName();
    }

    public static String i() {
        return sApplication.getFilesDir().getAbsolutePath();
    }

    public static File h(String type) {
        return sApplication.getExternalFilesDir(type);
    }

    public static Object p(String name) {
        return sApplication.getSystemService(name);
    }

    public static Object getSystemService(String name) {
        return sApplication.getSystemService(name);
    }

    public static boolean x(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static String m() {
        String name = sProcessName;
        if (name == null) {
            name = readProcessName(sApplication);
            sProcessName = name;
        }
        return name;
    }

    /** The main process: its name is the package name. */
    public static boolean t() {
        return sApplication.getPackageName().equals(m());
    }

    /** The wns service process. */
    public static boolean w() {
        return m().endsWith(":wns");
    }

    public static boolean isDebug() {
        Application app = sApplication;
        return app != null && (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean r() {
        return isDebug();
    }

    public static boolean v() {
        return isDebug();
    }

    /** Lite mode (a reduced network stack) is never switched on in this app. */
    public static boolean isLiteMode() {
        return false;
    }

    public static boolean s() {
        return isLiteMode();
    }

    /** Restricted processes are an option of the lite mode, which is off. */
    public static boolean isRestrictedProcess() {
        return false;
    }

    public static boolean isInvokeRestricted() {
        return false;
    }

    /** Preloading runs in the main process only. */
    public static boolean isPreloadEnabled() {
        return t();
    }

    public static Looper getLooper() {
        return sApplication.getMainLooper();
    }

    public static ContentResolver getContentResolver() {
        return sApplication.getContentResolver();
    }

    public static SharedPreferences getSharedPreferences(String name, int mode) {
        return sApplication.getSharedPreferences(name, mode);
    }

    public static void sendBroadcast(Intent intent) {
        sApplication.sendBroadcast(intent);
    }

    public static void sendBroadcast(Intent intent, String receiverPermission) {
        sApplication.sendBroadcast(intent, receiverPermission);
    }

    public static Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        return sApplication.registerReceiver(receiver, filter);
    }

    public static boolean bindService(Intent service, ServiceConnection conn, int flags) {
        return sApplication.bindService(service, conn, flags);
    }

    public static void unbindService(ServiceConnection conn) {
        sApplication.unbindService(conn);
    }

    public static ComponentName startService(Intent service) {
        return sApplication.startService(service);
    }

    public static boolean stopService(Intent service) {
        return sApplication.stopService(service);
    }
}
