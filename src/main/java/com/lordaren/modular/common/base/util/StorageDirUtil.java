package com.lordaren.modular.common.base.util;

import android.content.Context;

import java.io.File;

/** Folders of the app's own storage, created on demand. */
public final class StorageDirUtil {

    private StorageDirUtil() {
    }

    /**
     * The folder `name` under the app's external files folder (the internal one when there is
     * none), or under its cache folder when inCache is set; created when missing.
     */
    public static String getDirPath(Context context, String name, boolean inCache) {
        File base = inCache ? context.getExternalCacheDir() : context.getExternalFilesDir(null);
        if (base == null) {
            base = inCache ? context.getCacheDir() : context.getFilesDir();
        }
        File dir = new File(base, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
