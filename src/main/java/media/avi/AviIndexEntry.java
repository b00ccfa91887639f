/*
 * Holds one AVI index entry, read little-endian from a ParsableByteArray, that keeps the chunk id,
 * flags, offset and size and can report whether the keyframe flag is set.
 */
package media.avi;

import com.google.android.exoplayer2.util.ParsableByteArray;

public final class AviIndexEntry implements AviBox {

    public final int chunkId;
    public final int flags;
    public final int offset;
    public final int size;

    public AviIndexEntry(int chunkId, int flags, int offset, int size) {
        this.chunkId = chunkId;
        this.flags = flags;
        this.offset = offset;
        this.size = size;
    }

    /**
     * Consumes exactly 40 bytes. The three skips drop 24 of them, so the reader must start at an
     * entry boundary.
     */
    public static AviIndexEntry parse(ParsableByteArray data) {
        int chunkId = data.readLittleEndianInt();
        data.skipBytes(8);
        int flags = data.readLittleEndianInt();
        int offset = data.readLittleEndianInt();
        data.skipBytes(4);
        int length = data.readLittleEndianInt();
        data.skipBytes(12);
        return new AviIndexEntry(chunkId, flags, offset, length);
    }

    public boolean isKeyframe() {
        // Tests only bit 0x10 and ignores all other flag bits.
        return (flags & 0x10) == 0x10;
    }

    @Override
    public int getType() {
        return 1751742049;
    }
}
