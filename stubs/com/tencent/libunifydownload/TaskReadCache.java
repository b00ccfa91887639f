// Stand-in for the unified download SDK's per-task read cache (com.tencent.libunifydownload.TaskReadCache):
// one direct buffer holding a window of the file that starts at a file position, written from
// DownloadInterface.readData's use of it.
package com.tencent.libunifydownload;

import java.nio.ByteBuffer;

class TaskReadCache {
    private static final int CAPACITY = 256 * 1024;

    private final long fileSize;
    private final ByteBuffer buffer = ByteBuffer.allocateDirect(CAPACITY);
    private long start = -1;
    private int length = 0;

    TaskReadCache(long fileSize) {
        this.fileSize = fileSize;
    }

    /** True when the file size is known and pos lies at or past its end. */
    boolean IsEnded(long pos) {
        return fileSize > 0 && pos >= fileSize;
    }

    /** Copies up to size cached bytes from pos into buf; 0 when pos is not in the cached window. */
    int GetCacheData(byte[] buf, long pos, long size) {
        if (start < 0 || pos < start || pos >= start + length) {
            return 0;
        }
        int offset = (int) (pos - start);
        int n = (int) Math.min(Math.min(size, buf.length), length - offset);
        ByteBuffer view = buffer.duplicate();
        view.position(offset);
        view.get(buf, 0, n);
        return n;
    }

    ByteBuffer GetBuffer() {
        return buffer;
    }

    long GetBufferCapacity() {
        return buffer.capacity();
    }

    /** Records that the buffer now holds size bytes of the file from pos. */
    void UpdateBuffer(long pos, int size) {
        start = pos;
        length = Math.min(size, buffer.capacity());
    }
}
