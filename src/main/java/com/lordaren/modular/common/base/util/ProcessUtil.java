package com.lordaren.modular.common.base.util;

import android.content.Context;

/**
 * The current process's name and whether it is the app's main process (named as the package).
 */
public final class ProcessUtil {

    private ProcessUtil() {
    }

    public static String getProcessName(Context context) {
        return process.ProcessUtil.getProcessName(context);
    }

    public static boolean isMainProcess(Context context) {
        return context != null && context.getPackageName().equals(getProcessName(context));
    }
}
