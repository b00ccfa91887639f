/*
 * Refreshes the modification time of one cached file and then trims the cache directory that holds
 * it. If setLastModified fails, the task rewrites the file's last byte so that a write moves the
 * timestamp instead. It then adds up the sizes of the files that runtime.listCacheFiles returns
 * for the parent directory. It deletes those files in list order until the total fits under
 * AppRuntime.maxCacheSize. Any throwable is rethrown unchecked rather than wrapped.
 */
package com.norratra.ad.download.cache;

import com.norratra.ad.log.Logger2;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.AbstractSequentialList;

public final class LruTouchTask implements Runnable {

    public final File file;

    public LruTouchTask(File file) {
        this.file = file;
    }

    @Override
    public final void run() {
        try {
            AppRuntime runtime = AppRuntime.INSTANCE;
            File file = this.file;
            // Running byte total of the directory's cache files, which is lowered as deletions
            // succeed.
            long cacheFileTotalSize = 0;
            if (file.exists()) {
                long currentTime = System.currentTimeMillis();
                // 无法直接设置修改时间时，重写最后一个字节以刷新修改时间
                if (!file.setLastModified(currentTime)) {
                    long length = file.length();
                    // 文件不为空则尝试读写
                    if (length > 0) {
                        // The "rwd" mode writes content changes to the storage device
                        // synchronously, so the rewrite reaches disk before close.
                        RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rwd");
                        try {
                            // Reads the final byte and writes the same value back, so the content
                            // is unchanged but the file counts as written; this is skipped for
                            // empty files.
                            long seek = length - 1L;
                            randomAccessFile.seek(seek);
                            byte keyOutMins = randomAccessFile.readByte();
                            randomAccessFile.seek(seek);
                            randomAccessFile.write(keyOutMins);
                        } finally {
                            randomAccessFile.close();
                        }
                    }

                    // Logs only when the timestamp still reads earlier than currentTime after both
                    // attempts.
                    if (file.lastModified() < currentTime) {
                        Logger2.error("LruDiskOperator", "set last modified failed ");
                    }
                }
            }

            File parent = file.getParentFile();
            // A file with no parent directory skips trimming entirely.
            if (parent != null) {

                AbstractSequentialList<File> files = (AbstractSequentialList<File>) runtime.listCacheFiles(parent);
                for (File cacheFile : files) {
                    cacheFileTotalSize += cacheFile.length();
                }

                for (File cacheFile : files) {
                    // For example, with sizes 40, 30 and 50 and a limit of 100, the total of 120
                    // drops to 80 after the first delete, and the next check returns. A failed
                    // delete leaves the total unchanged and moves on to the next file.
                    if (cacheFileTotalSize > AppRuntime.maxCacheSize) {
                        long fileSize = cacheFile.length();
                        if (cacheFile.delete()) {
                            cacheFileTotalSize -= fileSize;
                        } else {
                            Logger2.warn("LruDiskOperator", "delete " + cacheFile + " failed");
                        }
                    } else {
                        return;
                    }
                }

            }
        } catch (Throwable throwable) {
            // sneakyThrow itself throws, so this throw is never reached; it only satisfies the
            // compiler.
            throw sneakyThrow(throwable);
        }
    }

    // 原样抛出受检异常而无需声明
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
