/*
 * Checks, through system services, whether a process of a given name is running and whether a
 * package is installed, answering false when the service, its list or the package is missing.
 */
package cn.zenrevik.base.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.List;

import cn.zenrevik.player.App;

/** The app's processes and other installed apps. */
public final class ProcessUtil {
    private ProcessUtil() {
    }

    /** True when a process of that name (such as "package:service") is running. */
    public static boolean isProcessRunning(String processName) {
        ActivityManager am = (ActivityManager) App.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        // A missing activity manager or a null process list both fall through to the false at the
        // end.
        List<ActivityManager.RunningAppProcessInfo> list = am == null ? null : am.getRunningAppProcesses();
        if (list != null) {
            for (ActivityManager.RunningAppProcessInfo p : list) {
                if (processName.equals(p.processName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || packageName == null || packageName.isEmpty()) {
            return false;
        }
        try {
            // Only whether the lookup succeeds matters: flags 0 asks for no extra details, and an
            // unknown package throws NameNotFoundException, which is read as not installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
