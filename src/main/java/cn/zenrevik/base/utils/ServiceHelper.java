package cn.zenrevik.base.utils;

import android.content.Context;
import android.content.Intent;

/** Starts a service, reporting a refusal (a background start the system forbids) instead of throwing. */
public final class ServiceHelper {
    private ServiceHelper() {
    }

    public static boolean startService(Context context, Intent intent) {
        try {
            return context.startService(intent) != null;
        } catch (Exception e) {
            Assertions.checkError(false, e);
            return false;
        }
    }
}
