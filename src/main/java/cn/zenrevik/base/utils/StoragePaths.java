package cn.zenrevik.base.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.HashMap;

/** The storage volumes that a folder can be picked from. */
public final class StoragePaths {
    private static final String APP_DIR = File.separator + "Android" + File.separator;

    private StoragePaths() {
    }

    /** The folder that holds every volume's root. */
    public static File getRootDir() {
        return new File("/storage");
    }

    /** Each volume's root, mapped to whether it is mounted for reading and writing. */
    public static HashMap<File, Boolean> getStorageDirs(Context context) {
        HashMap<File, Boolean> dirs = new HashMap<>();
        for (File appDir : context.getExternalFilesDirs(null)) {
            if (appDir == null) {
                continue;
            }
            dirs.put(volumeRootOf(appDir), Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState(appDir)));
        }
        return dirs;
    }

    /** The root of the volume that holds an app folder (the part before its "/Android/"). */
    static File volumeRootOf(File appDir) {
        String path = appDir.getAbsolutePath();
        int end = path.indexOf(APP_DIR);
        return end > 0 ? new File(path.substring(0, end)) : appDir;
    }
}
