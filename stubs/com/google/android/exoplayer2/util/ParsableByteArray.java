// Stand-in for ExoPlayer 2's byte reader (com.google.android.exoplayer2.util), which Maven Central
// does not serve, written from its callers (media/avi): reads little-endian ints and skips bytes
// over an array with a read position.
package com.google.android.exoplayer2.util;

public final class ParsableByteArray {
    private final byte[] data;
    private int position;

    public ParsableByteArray(byte[] data) {
        this.data = data;
    }

    public int readLittleEndianInt() {
        int value = (data[position] & 0xFF)
                | (data[position + 1] & 0xFF) << 8
                | (data[position + 2] & 0xFF) << 16
                | (data[position + 3] & 0xFF) << 24;
        position += 4;
        return value;
    }

    public void skipBytes(int bytes) {
        position += bytes;
    }
}
