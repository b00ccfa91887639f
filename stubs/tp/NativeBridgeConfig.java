// Stand-in for part of the TME security SDK's Java side (its obfuscated package tp), written
// from this project's callers (com.tencent.tme.security.tmesec); the SDK's native engine is not here.
package tp;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.provider.Settings;

/** System settings the native side asks for by name (global, then secure, then system), and which process this is. */
public final class NativeBridgeConfig {
    private NativeBridgeConfig() {
    }

    public static Object get(Context context, String name) {
        String value = Settings.Global.getString(context.getContentResolver(), name);
        if (value == null) {
            value = Settings.Secure.getString(context.getContentResolver(), name);
        }
        if (value == null) {
            value = Settings.System.getString(context.getContentResolver(), name);
        }
        return value;
    }

    /** Whether this process is the app's main one, the one named after its package. */
    public static boolean isMainProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || am.getRunningAppProcesses() == null) {
            return false;
        }
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == pid) {
                return context.getPackageName().equals(info.processName);
            }
        }
        return false;
    }
}
