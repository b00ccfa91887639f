/*
 * Returns the temporary root path from CacheDirectories with a trailing separator, after making
 * sure the directory exists and pruning it. Pruning happens only when it holds more than four
 * entries: stale ones are deleted first, and if more than six still remain, every entry is
 * deleted. Failures are logged, and the path is returned anyway.
 */
package app.io;

import com.tencent.component.utils.LogUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;

import app.playinfo.CacheDirectories;

public class TmpCacheManager {

    /**
     * Prepares the temporary cache directory, removing entries older than one hour
     * and clearing it entirely if too many entries remain.
     */
    public static String prepareTmpDir() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[921] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 7373);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        CacheDirectories directories = CacheDirectories.instance;
        // The returned string ends with File.separator, so callers can append a file name
        // directly.
        String dir = directories.getRootDir()+File.separator;
        try {
            // A failure to create the directory is logged and pruning is still attempted.
            directories.createDir(dir);
        }
       catch (Throwable th) {
            LogUtil.n("TmpCacheManager", th);
       }
        try {
            File cache = new File(dir);
            if (cache.exists() && cache.isDirectory()) {
                File[] files = cache.listFiles();
                // With four or fewer entries nothing is deleted, whatever their age; with five
                // entries of which two are stale, three remain and are kept.
                if (null != files && files.length > 4) {
                    for (File file : files) {
                        // older than one hour
                        if(null != file && file.lastModified() + 3600000L < System.currentTimeMillis()){
                            file.delete();
                        }
                    }
                    files = cache.listFiles();
                    // Past six entries, fresh files are deleted too; delete results are ignored,
                    // and a non-empty subdirectory stays.
                    if (null != files && files.length > 6) {
                        for (File file : files) {
                            if (null != file) {
                                file.delete();
                            }
                        }
                    }
                }
            }
            CacheDirectories.instance.createDir(dir);
        }catch (Throwable th) {
            LogUtil.n("TmpCacheManager", th);
        }
        // The path is returned even when creation or pruning failed.
        return dir;
    }
}
