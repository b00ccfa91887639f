/*
 * Finds the current process name and caches it in the static currentProcessName. getProcessName
 * tries three sources in order and stops at the first non-empty name: Application.getProcessName,
 * the hidden ActivityThread.currentProcessName method called by reflection, and the
 * ActivityManager process list matched by pid. A cached name is returned without querying again,
 * while a null or empty result lets the next call retry.
 */
package process;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.lang.reflect.Method;
import java.util.List;

@SuppressLint("PrivateApi")
public class ProcessUtil {

    public static String currentProcessName;

    public static String getProcessName(@NonNull Context context) {
        if (!TextUtils.isEmpty(currentProcessName)) {
            return currentProcessName;
        }

        currentProcessName = getProcessNameFromApplication();
        if (!TextUtils.isEmpty(currentProcessName)) {
            return currentProcessName;
        }

        currentProcessName = getProcessNameFromActivityThread();
        if (!TextUtils.isEmpty(currentProcessName)) {
            return currentProcessName;
        }

        // This last result is stored and returned even when it is null, so null here means all
        // three sources failed.
        currentProcessName = getProcessNameFromActivityManager(context);
        return currentProcessName;
    }

    public static String getProcessNameFromActivityManager(@NonNull Context context) {
        if (context == null) {
            return null;
        }
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes;
        // getRunningAppProcesses may return null; a pid with no matching entry also falls through
        // to null.
        if (am != null && (processes = am.getRunningAppProcesses()) != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == pid) {
                    return process.processName;
                }
            }
        }

        return null;
    }

    public static String getProcessNameFromActivityThread() {
        String processName = null;
        @SuppressLint("PrivateApi")
        Class<?> activityThread = null;
        try {
            // The class is loaded without being initialized. Any reflection failure, such as a
            // missing method, is printed and turned into null.
            activityThread = Class.forName("android.app.ActivityThread", false, Application.class.getClassLoader());
            Method method = activityThread.getDeclaredMethod("currentProcessName");
            method.setAccessible(true);
            Object o = method.invoke(null);
            if (o instanceof String) {
                processName = (String) o;
            }
            return processName;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getProcessNameFromApplication() {
        // Application.getProcessName exists only from API 28, so older versions return null and
        // the caller moves on to reflection.
        if (Build.VERSION.SDK_INT >= 28) {
            return Application.getProcessName();
        }
        return null;
    }
}
