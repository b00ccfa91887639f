/*
 * Captures a filesystem path with its total and available byte counts taken from StatFs, formatted
 * as "[path : available / total]".
 */
package app.netinfo;

import android.os.StatFs;

import java.io.File;

public class StorageInfo {

    public File path;
    public long totalBytes;
    public long availableBytes;

    public static StorageInfo forPath(File paht) {
        StorageInfo info = new StorageInfo();
        info.setPath(paht);
        try {
            StatFs sf = new StatFs(paht.getAbsolutePath());
            long bs =  sf.getBlockSize();
            long bc = sf.getBlockCount();
            long abc = sf.getAvailableBlocks();
            // Both sizes are block counts times the block size in long arithmetic; for example,
            // 1,000,000 blocks of 4096 bytes give 4,096,000,000 bytes.
            info.setTotalBytes(bc * bs);
            info.setAvailableBytes(abc * bs);
        } catch (Exception e) {
            // Any failure, such as a null or unreadable path, reports 0 for both sizes; the path
            // set above is kept, and a null path prints as "NULL".
            info.setAvailableBytes(0);
            info.setTotalBytes(0);
        }
        return info;
    }

    public StorageInfo() {
    }

    public long getAvailableBytes() {
        return availableBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public void setAvailableBytes(long availableBytes) {
        this.availableBytes = availableBytes;
    }

    public void setPath(File paht) {
        this.path = paht;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    @Override
    public String toString() {
        return String.format("[%s : %d / %d]", path != null ? path.getAbsolutePath() : "NULL", getAvailableBytes(), getTotalBytes());
    }

}
