/*
 * Answers numeric commands with values drawn from the context that TMESec holds: the SDK level,
 * package name, files directory path, app info, config entries and a stored string. Every command
 * returns null until TMESec has a context. Unknown commands, or arguments of the wrong type, fall
 * back to null, an empty list or false. The native doCommand overloads take a command plus an
 * optional argument in several shapes and return an Object array.
 */
package com.tencent.tme.security.tmesec;

import android.content.Context;
import android.os.Build;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import op.AppInfoProvider;

import tp.NativeBridgeConfig;
import tp.DataStore;

import mp.ConfigManager2;

@Keep
public class TMEBridge {
    // Dispatches numeric commands to the matching Java-side helper
    public static Object doCommand(int cmd, Object paramArg) {
        Context globalContext = TMESec.getGlobalContext();
        // TMESec gives a null context before its manager exists, so no command reaches a helper
        // until init has run.
        if (globalContext == null) return null;
        switch (cmd) {
            case 401:
                if (paramArg instanceof String) {
                    return NativeBridgeConfig.get(globalContext, (String) paramArg);
                }
                // A non-string argument breaks out of the switch and ends at the final return
                // null.
                break;
            case 402:
                return Build.VERSION.SDK_INT;
            case 403:
                return TMESec.getGlobalContext();
            case 404:
                return new AppInfoProvider().getInfo(TMESec.getGlobalContext());
            case 405:
                return globalContext.getPackageName();
            case 406:
                return globalContext.getFilesDir().getAbsolutePath();
            case 407:
                if (paramArg instanceof String) {
                    // Any string other than "USERS", compared case-insensitively, passes false to
                    // getList.
                    boolean equalsIgnoreCase = ((String) paramArg).equalsIgnoreCase("USERS");
                    return ConfigManager2.getInstance(globalContext).getList(globalContext, equalsIgnoreCase);
                } else {
                    return new ArrayList<>();
                }
            case 408:
                return ConfigManager2.getInstance(globalContext).getAll();
            case 409:
                if (paramArg instanceof String) {
                    return ConfigManager2.getInstance(globalContext).getValue((String) paramArg);
                } else {
                    return false;
                }
            case 410:
                return ConfigManager2.getInstance(globalContext).getConfig(globalContext);
            case 501:
                if (paramArg instanceof String) {
                    // Command 501 returns nothing of its own, so after saving it also reaches the
                    // shared return null.
                    DataStore.getInstance(globalContext).save((String) paramArg);
                }
                break;
            case 502:
                return DataStore.getInstance(globalContext).load();
            default:
                return null;
        }
        return null;
    }

    public static native Object[] doCommand(int cmd);

    public static native Object[] doCommand(int cmd, String ext);

    public static native Object[] doCommand(int cmd, Map extMap);

    public static native Object[] doCommand(int cmd, List extList);

    public static native Object[] doCommand(int cmd, byte[] extBuf);

    public static native Object[] doCommand(int cmd, Object[] extArray);

}
