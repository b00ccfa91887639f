/*
 * Chooses a directory for cached files. It uses the app's external files directory when external
 * storage exists, has enough free space and that directory is present; otherwise it uses the
 * internal files directory. Free space is read in whole megabytes through StatFs, and one shared
 * instance is reached through getInstance.
 */
package app.storage;

import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.File;

import app.core.AppContextHolder2;

public class CacheStorageManager {
    public long MIN_SPACE_MB = -1L;
    public final long MAX_CACHE_SIZE = 5242880L;
    public String cachePath = "";
    public String minSpaceMb = "";

    public long getAvailableSpaceMb() {
        long availableSpaceMb = 0L;
        try {
            File extStorageDir = Environment.getExternalStorageDirectory();
            if (extStorageDir != null && extStorageDir.exists()) {
                StatFs statFs = new StatFs(extStorageDir.getPath());
                long blockSize = statFs.getBlockSize();
                statFs.getBlockCount();
                // Available blocks times block size, truncated down to MB: 100000 blocks of 4096
                // bytes are 409600000 bytes, which gives 390.
                availableSpaceMb = statFs.getAvailableBlocks() * blockSize / 1024L / 1024L;
            }
        } catch (Exception e) {
        }
        // Stays 0 when storage is missing or StatFs throws, and hasEnoughSpace treats 0 as too
        // little.
        return availableSpaceMb;
    }

    public String getCacheDirectory() {
        if (hasEnoughSpace()) {
            File cacheDir = AppContextHolder2.getExternalFilesDir(null);
            // Even with enough space, a null or missing external files directory falls back to
            // internal storage.
            if (cacheDir != null && cacheDir.exists()) {
                return cacheDir.getAbsolutePath();
            }
        }
        return AppContextHolder2.getFilesDir().getAbsolutePath();
    }

    public final boolean isCustomSpaceEnabled() {
        return false;
    }

    public final boolean hasEnoughSpace() {
        File extStorageDir = Environment.getExternalStorageDirectory();
        if (extStorageDir == null || !extStorageDir.exists()) {
            return false;
        }
        long availableSpaceMb = getAvailableSpaceMb();
        try {
            // isCustomSpaceEnabled returns false, so this branch is skipped and minSpaceMb is
            // never parsed; a parse failure would also fall through to the default.
            if (isCustomSpaceEnabled() && !TextUtils.isEmpty(this.minSpaceMb)) {
                return availableSpaceMb >= Long.parseLong(this.minSpaceMb);
            }
        } catch (Exception e) {
        }
        // Without a custom threshold, external storage needs at least 300 MB free.
        if (availableSpaceMb >= 300) {
            return true;
        }
        return false;
    }

    public static CacheStorageManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public static class InstanceHolder {
        /**
         * Created when InstanceHolder is first initialized, which the JVM does once.
         */
        public static CacheStorageManager instance = new CacheStorageManager();

        public static CacheStorageManager getInstance() {
            return instance;
        }
    }
}
