package com.igexin.push.extension.distribution.gws.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

/** Checks the extension makes before touching shared storage. */
public final class GwsUtils {

    private GwsUtils() {
    }

    /** True when the app may read and write external storage; false without a context. */
    public static boolean hasStoragePermission(Context context) {
        return context != null
                && context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED;
    }
}
