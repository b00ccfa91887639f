package cn.zenrevik.base.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.File;

/** File checks, content addresses for files handed to other apps, and the built-in card's size. */
public final class PathUtils2 {

    /** The file provider authority the program's install and camera intents use. */
    private static final String FILE_PROVIDER_AUTHORITY = "cn.zenrevik.tingshu.lite.fileprovider";

    private PathUtils2() {
    }

    public static boolean isFileExist(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /** Whether path names an existing folder. */
    public static boolean isValidDir(String path) {
        return isFileExist(path) && new File(path).isDirectory();
    }

    /** Deletes the file at path; a missing file counts as deleted. */
    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return !file.exists() || file.delete();
    }

    /** Whether path names an existing file on the device. */
    public static boolean isFilePath(String path) {
        return isFileExist(path) && new File(path).isFile();
    }

    /** Whether path is a resource id (the number of a res:/// address). */
    public static boolean isResourcePath(String path) {
        return !TextUtils.isEmpty(path) && TextUtils.isDigitsOnly(path);
    }

    /**
     * The address another app may open for file: a content address through the file provider
     * from Android 7 on (file addresses are refused there), the file address before.
     */
    public static Uri getUriForFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, FILE_PROVIDER_AUTHORITY, file);
        }
        return Uri.fromFile(file);
    }

    /** Size in bytes of the built-in card. */
    public static long getTotalStorage() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getBlockCountLong() * stat.getBlockSizeLong();
    }

    /** Bytes in use on the built-in card. */
    public static long getUsedStorage() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return (stat.getBlockCountLong() - stat.getAvailableBlocksLong()) * stat.getBlockSizeLong();
    }
}
