/*
 * Keeps one process-wide wrapper around a size-bounded DiskLruCache in a directory, and offers
 * file-level get and put on it. The cache is opened lazily by the synchronized getDiskLruCache,
 * and getFile, put and openCache all go through it, so none of them needs an earlier open call.
 * Each public method first checks a SwordSwitches bit; when SwordProxy then reports the call as
 * supported, the method returns the proxy's result instead of running its body. IOExceptions are
 * logged and become a null file or a false result rather than being thrown.
 */
package cn.zenrevik.tingshu.sv.common.player.cache;

import androidx.annotation.NonNull;

import com.tencent.component.utils.LogUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;
import java.io.IOException;

public class DiskLruCacheWrapper {
    /**
     * Published through double-checked locking in getInstance. It is volatile so that a thread
     * that sees it non-null also sees its constructed fields.
     */
    public static volatile DiskLruCacheWrapper instance;
    /**
     * Stays null until the first successful open. A failed open leaves it null, so the next call
     * tries again.
     */
    public volatile DiskLruCache diskLruCache;
    public final File directory;
    public final long maxSize;

    /**
     * Callback that fills the file it is given. Returning false makes put drop the entry.
     */
    public interface FileWriter2 {
       boolean write(@NonNull File file);
    }

    public static DiskLruCacheWrapper getInstance(String cacheDir, int maxCacheSize) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[918] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{cacheDir, maxCacheSize}, null, 7351);
            if (proxyResult.isSupported) {
                return (DiskLruCacheWrapper) proxyResult.result;
            }
        }
        // The unlocked test skips the lock once the instance exists, and the locked test stops two
        // racing first calls from building two instances. Later calls get the first instance back
        // and their arguments are ignored.
        if (instance == null) {
            synchronized (DiskLruCacheWrapper.class) {
                if (instance == null) {
                    instance = new DiskLruCacheWrapper(cacheDir,maxCacheSize);
                }
            }
        }
        return instance;
    }

    public DiskLruCacheWrapper(String directory, int maxSize) {
        this.directory = new File(directory);
        this.maxSize = maxSize;
    }

    /**
     * 获取缓存
     */
    public File getFile(String key) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[921] >> 0 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(key, this, 7369);
            if (proxyResult.isSupported) {
                return (File) proxyResult.result;
            }
        }
        // Null comes back both for an absent key and for an I/O failure, so callers cannot tell
        // the two apart.
        File result = null;
        try {
            final DiskLruCache.Snapshot snapshot = getDiskLruCache().get(key);
            if (null != snapshot) {
                result = snapshot.getFile();
            }
        } catch (IOException e) {
            LogUtil.m("OpusDiskLruCacheWrapper", "Unable to get from disk cache", e);
        }
        return result;
    }

    public final synchronized DiskLruCache getDiskLruCache() throws IOException {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[919] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 7359);
            if (proxyResult.isSupported) {
                return (DiskLruCache) proxyResult.result;
            }
        }
        // The method is synchronized on the wrapper, so concurrent first callers open the cache
        // only once.
        if (diskLruCache == null) {
            diskLruCache = DiskLruCache.open(directory, 1, maxSize);
        }
        return diskLruCache;
    }

    /**
     * 打开缓存
     */
    public void openCache(){
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[920] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 7364).isSupported) {
            return;
        }
        // Opens the cache eagerly so load errors show up early in the log. On failure the cache
        // stays unopened and later calls retry.
        try {
            getDiskLruCache();
        } catch (IOException e) {
            LogUtil.m("OpusDiskLruCacheWrapper", "Load cache error", e);
        }
    }

    public boolean put(String key, FileWriter2 fileWriter) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[922] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{key, fileWriter}, this, 7381);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        boolean isSaved = false;
        try {
            DiskLruCache diskLruCache = getDiskLruCache();
            // An existing entry is never overwritten: put returns false and the writer is not
            // called.
            if (diskLruCache.get(key) != null) {
                isSaved = false;
            } else {
                DiskLruCache.Editor editor = diskLruCache.edit(key);
                // Editor will be null if there are two concurrent puts.
                if (editor == null) {
                    // This is not an IOException, so it escapes the catch below and reaches the
                    // caller.
                    throw new IllegalStateException("Had two simultaneous puts for: " + key);
                }
                try {
                    File file = editor.newFile();
                    isSaved = fileWriter.write(file);
                    // When the writer reports failure, put returns false at once; the finally
                    // block still runs and aborts the edit.
                    if(!isSaved){
                        return false;
                    }
                    LogUtil.g("OpusDiskLruCacheWrapper","put -> file path:" + file.getAbsolutePath());
                    LogUtil.g("OpusDiskLruCacheWrapper","put -> last modify time:" + file.lastModified());
                    // The value returned is the outcome of the commit, not the writer's result.
                    isSaved = editor.commit();
                } finally {
                    editor.abort();
                }
            }
        } catch (IOException e) {
            LogUtil.m("OpusDiskLruCacheWrapper", "Unable to put to disk cache", e);
            isSaved = false;
        }
        return isSaved;
    }

}
