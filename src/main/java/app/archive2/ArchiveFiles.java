/*
 * Builds zip archives of log files inside the app's cache directory. Each newXxxArchive method
 * asks BaseLogger for a log file by current time and user id, then hands it to compressFile with a
 * cache file named by timestamp and suffix. compressFile passes the pair to ZipWriter.zipFileInto
 * and returns the destination only when zipping succeeds, otherwise null. Every method first
 * checks one bit of SwordSwitches.switches1; when it is set and the proxy reports support, the
 * proxy's result is returned instead of running the body. modifiedOrder sorts files by
 * modification time.
 */
package app.archive2;

import android.text.TextUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;
import java.util.Comparator;


import app.logging.BaseLogger;

import app.storage.CacheStorageManager;

/**
 * 日志压缩文件管理类
 *
 */
public final class ArchiveFiles {

    /**
     * Maps a bare file name to a file in the app's cache directory (CacheStorageManager). Returns
     * null for an empty name.
     */
    public static File cacheFile(String name) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[543] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(name, null, 4346);
            if (result.isSupported) {
                return (File) result.result;
            }
        }
        if (TextUtils.isEmpty(name))
            return null;
        // The name is resolved under the cache directory, so "123_app.zip" becomes a file named
        // 123_app.zip directly inside it.
        String fp = new File(CacheStorageManager.getInstance().getCacheDirectory(), name).getPath();

        if (TextUtils.isEmpty(fp))
            return null;

        return new File(fp);
    }

    /**
     * Orders files oldest first by lastModified; File.lastModified gives 0 for a missing file, so
     * such files sort before all existing ones.
     */
    public static final Comparator<File> modifiedOrder = new Comparator<File>() {
        @Override
        public int compare(File o1, File o2) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[532] >> 6 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{o1, o2}, this, 4263);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }
            long m1 = o1.lastModified(), m2 = o2.lastModified();
            // Compares instead of subtracting, so a long difference is never cut to int; m1=100
            // and m2=200 give -1, equal times give 0.
            return m1 > m2 ? 1 : (m1 == m2 ? 0 : -1);
        }
    };

    public static File newAppArchive(long userId) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[539] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(userId, null, 4315);
            if (result.isSupported) {
                return (File) result.result;
            }
        }
        // The clock is read separately for the log lookup and for the zip name, so the two times
        // may differ slightly.
        File logOut = BaseLogger.getAppLogFile(System.currentTimeMillis(), userId);
        // The name always carries a suffix, so cacheFile gets a non-empty name; null comes back
        // when the log file is null or zipping fails.
        return compressFile(logOut, cacheFile(System.currentTimeMillis() + "_app.zip"));
    }

    public static File newWnsArchive(long userId) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[539] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(userId, null, 4319);
            if (result.isSupported) {
                return (File) result.result;
            }
        }
        File logOut = BaseLogger.getWnsLogFile(System.currentTimeMillis(), userId);
        return compressFile(logOut, cacheFile(System.currentTimeMillis() + "_wns.zip"));
    }

    public static File newFlowArchive(long userId) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[540] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(userId, null, 4323);
            if (result.isSupported) {
                return (File) result.result;
            }
        }
        File logOut = BaseLogger.getFlowLogFile(System.currentTimeMillis(), userId);
        return compressFile(logOut, cacheFile(System.currentTimeMillis() + "_flow.zip"));
    }

    public static File compressFile(File srcFile, File destFile) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[541] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{srcFile, destFile}, null, 4335);
            if (result.isSupported) {
                return (File) result.result;
            }
        }
        // A null source returns null before any destination is chosen or written.
        if (srcFile == null)
            return null;
        long ts = System.currentTimeMillis();
        // Without a destination the archive falls back to "<ts>.zip" in the cache directory.
        if (null == destFile)
            destFile = cacheFile(ts + ".zip");
        if (ZipWriter.zipFileInto(srcFile, destFile))
            return destFile;
        return null;
    }

}
