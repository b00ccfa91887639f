package cn.zenrevik.base.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

import cn.zenrevik.player.App;

/**
 * The app's folders by kind, under its external files folder (its internal one when there is no
 * external storage). Every path ends with a separator and exists once asked for.
 * Kinds: 0 the root, 21 downloads, 103 the chosen download folder, 2 the cache, 9 pictures; 1 is
 * the removable card's root ("" when there is none), as the download-folder pages read it.
 */
public final class PathUtils {
    /** Work that needs storage; each caller overrides the step it runs. */
    public abstract static class Callback {
        public void execute() {
        }

        public void save() {
        }

        /** The path that the work wrote to. */
        public void onResult(String path) {
        }

        /** The storage can't be written. */
        public void onError(String message) {
        }
    }

    public interface PathCallback {
        void onSuccess();

        void onFail(String message);
    }

    private PathUtils() {
    }

    /** The app's storage root. */
    public static File getStorageDir() {
        Context context = App.getInstance();
        File dir = context.getExternalFilesDir(null);
        return dir != null ? dir : context.getFilesDir();
    }

    private static String folderOf(int type) {
        switch (type) {
            case 0:
                return "";
            case 21:
            case 103:
                return "download";
            case 2:
                return "cache";
            case 9:
                return "pictures";
            default:
                return "type" + type;
        }
    }

    public static String getDirectory(int type) {
        if (type == 1) {
            return getCardDirectory();
        }
        File dir = new File(getStorageDir(), folderOf(type));
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }


    private static String getCardDirectory() {
        for (File appDir : App.getInstance().getExternalFilesDirs(null)) {
            if (appDir != null && Environment.isExternalStorageRemovable(appDir)) {
                return StoragePaths.volumeRootOf(appDir).getAbsolutePath() + File.separator;
            }
        }
        return "";
    }

    private static boolean storageReady() {
        return getStorageDir().canWrite()
            || Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Runs {@link Callback#execute} when the storage can be written, else {@link Callback#onError}. */
    public static void requestStorage(Callback callback) {
        if (storageReady()) {
            callback.execute();
        } else {
            callback.onError("storage not writable");
        }
    }

    /** Runs {@link Callback#save} when the storage can be written. */
    public static void prepare(Callback callback) {
        if (storageReady()) {
            callback.save();
        }
    }

    /** Checks that the download folder can be written. */
    public static void checkDownloadPath(PathCallback callback) {
        File dir = new File(getDirectory(21));
        if (dir.isDirectory() && dir.canWrite()) {
            callback.onSuccess();
        } else {
            callback.onFail("下载目录不可用");
        }
    }
}
