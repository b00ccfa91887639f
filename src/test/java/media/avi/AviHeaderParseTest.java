/*
 * Builds little-endian AVI chunk bodies in ByteBuffers, wraps them in ExoPlayer's
 * ParsableByteArray, and checks the fields AviStreamHeader.parse and AviIndexEntry.parse read from
 * them. The asserted track types 1, 2, 3 and -1 match ExoPlayer's audio, video, text and unknown
 * track types.
 */
package media.avi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import com.google.android.exoplayer2.util.ParsableByteArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AviHeaderParseTest {

    /** An 'strh' body: fccType, 12 skipped, initial frames, scale, rate, 4 skipped, length, buffer, 8 skipped. */
    private static ParsableByteArray streamHeader(String fourCc, int scale, int rate, int length) {
        // 48 bytes: fourCC at 0, zeros up to 16, then initial frames at 16, scale at 20, rate at
        // 24, a zero at 28, length at 32 and buffer size at 36, with bytes 40 to 47 left zero.
        ByteBuffer b = ByteBuffer.allocate(48).order(ByteOrder.LITTLE_ENDIAN);
        b.put(fourCc.getBytes()).position(16);
        b.putInt(2).putInt(scale).putInt(rate).putInt(0).putInt(length).putInt(65536);
        return new ParsableByteArray(b.array());
    }

    @Test
    public void videoStreamHeaderGivesTrackTypeAndDuration() {
        AviStreamHeader header = AviStreamHeader.parse(streamHeader("vids", 1, 25, 250));
        assertEquals(2, header.getTrackType());
        assertEquals(2, header.initialFrames);
        assertEquals(65536, header.suggestedBufferSize);
        // 250 frames at 25 fps
        assertEquals(10_000_000L, header.getDurationUs());
    }

    @Test
    public void audioTextAndUnknownStreamTypes() {
        assertEquals(1, AviStreamHeader.parse(streamHeader("auds", 1, 1, 1)).getTrackType());
        assertEquals(3, AviStreamHeader.parse(streamHeader("txts", 1, 1, 1)).getTrackType());
        assertEquals(-1, AviStreamHeader.parse(streamHeader("mids", 1, 1, 1)).getTrackType());
        // scale * 1000000 is past int range: the duration is still right
        assertEquals(100_000_000L, AviStreamHeader.parse(streamHeader("vids", 5000, 5000, 100)).getDurationUs());
    }

    @Test
    public void indexEntryFieldsAndKeyframeFlag() {
        // Chunk id at 0, flags 0x11 at 12, offset 4096 at 16, a zero at 20 and size 777 at 24.
        ByteBuffer b = ByteBuffer.allocate(40).order(ByteOrder.LITTLE_ENDIAN);
        b.put("00dc".getBytes()).position(12);
        b.putInt(0x11).putInt(4096).putInt(0).putInt(777);
        AviIndexEntry entry = AviIndexEntry.parse(new ParsableByteArray(b.array()));
        // The expected id is the four ASCII bytes read as one little-endian int.
        assertEquals(ByteBuffer.wrap("00dc".getBytes()).order(ByteOrder.LITTLE_ENDIAN).getInt(), entry.chunkId);
        assertEquals(4096, entry.offset);
        assertEquals(777, entry.size);
        assertTrue(entry.isKeyframe());
        // An absolute put at byte 12 replaces the flags without moving the position. 0x11 contains
        // the 0x10 keyframe bit and 0x01 does not, so the entry is no longer a keyframe.
        b.putInt(12, 0x01);
        assertFalse(AviIndexEntry.parse(new ParsableByteArray(b.array())).isKeyframe());
    }
}
