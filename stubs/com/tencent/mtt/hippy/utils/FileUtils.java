// Stand-in for the Hippy page engine (com.tencent.mtt.hippy, the renderer the evvivo pages run
// on): written from this project's callers; not the vendor's code.
package com.tencent.mtt.hippy.utils;

import android.content.Context;

import java.io.File;

/** The engine's own folders. */
public final class FileUtils {
    private FileUtils() {
    }

    /** The folder `name` under `parent`, made if missing; null when it cannot be made. */
    public static File createDir(File parent, String name) {
        File dir = new File(parent, name);
        return dir.isDirectory() || dir.mkdirs() ? dir : null;
    }

    /** The engine's working folder (code caches live under it). */
    public static File getEvvivoFile(Context context) {
        return context == null ? null : createDir(context.getFilesDir(), "hippy");
    }
}
