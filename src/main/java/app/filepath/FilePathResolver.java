/*
 * Resolves, once at class load, the base directory for app files: the app's external files
 * directory when external storage has room and a pcm subfolder can be made there, otherwise
 * relativeDir under the internal files directory. The result is cached in filePath, and
 * getFilePath returns that cached string without checking storage again.
 */
package app.filepath;

import com.tencent.component.utils.LogUtil;

import app.core.AppContextHolder2;
import app.netinfo.StorageInfo;
import app.netinfo.StorageUtil;

import java.io.File;

public class FilePathResolver {
    /**
     * Computed during class initialization, so storage is probed once; later changes in free space
     * are not seen unless filePath is reassigned.
     */
    public static volatile String filePath = resolveStorageFile().getAbsolutePath();
    public static final class KaraokePathConstants {
        public static final String relativeDir = "Tencent" + File.separator + "karaoke" + File.separator;
    }
    public static File resolveStorageFile() {
        boolean useExternal;
        StorageInfo externalStorageInfo = StorageUtil.getExternalStorageInfo();
        // Exactly 52428800 bytes available counts as too little, and so does a null storage info.
        boolean hasEnoughExternalSpace = true;
        // External storage is only used with more than 50 MB available.
        if (externalStorageInfo == null || externalStorageInfo.getAvailableBytes() <= 52428800) {
            hasEnoughExternalSpace = false;
        }
        useExternal = hasEnoughExternalSpace;
        if (useExternal) {
            File file;
            // A NullPointerException here is handled the same as a null directory.
            try {
                file = AppContextHolder2.getContext().getExternalFilesDir(null);
            } catch (NullPointerException e) {
                file = null;
            }
            if (file == null) {
                useExternal = false;
            } else {
                File file2 = new File(AppContextHolder2.getContext().getExternalFilesDir(null), "pcm");
                // The pcm folder must already exist or be created for external storage to be
                // chosen; if mkdir fails, the internal path is used.
                if (file2.exists() || file2.mkdir()) {
                    useExternal = true;
                } else {
                    useExternal = false;
                }
            }
        }
        if (useExternal) {
            File extFile = AppContextHolder2.getContext().getExternalFilesDir(null);
            // The directory is fetched again here and may come back null, in which case the
            // internal path is returned.
            if (extFile == null) {
                LogUtil.g("FileUtilOnlyForStartup", "getFilePath -> use internal storage");
                return new File(AppContextHolder2.getFilesDir(), KaraokePathConstants.relativeDir);
            }
            LogUtil.g("FileUtilOnlyForStartup", "getFilePath -> use external storage");
            return new File(extFile.getAbsolutePath() + File.separator);
        }
        LogUtil.g("FileUtilOnlyForStartup", "getFilePath -> use internal storage");
        return new File(AppContextHolder2.getFilesDir(), KaraokePathConstants.relativeDir);
    }

    public static String getFilePath() {
        return filePath;
    }
}
