/*
 * Parses an AVI stream header chunk into its type, frame, timing, length and buffer fields. From
 * these it derives a track type and a duration in microseconds.
 */
package media.avi;

import com.google.android.exoplayer2.util.Log;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.util.ParsableByteArray;

public final class AviStreamHeader implements AviBox {

    private static final String TAG = "AviStreamHeaderChunk";

    public final int streamType;
    public final int initialFrames;
    public final int scale;
    public final int rate;
    public final int length;
    public final int suggestedBufferSize;

    public AviStreamHeader(int streamType,
                           int initialFrames,
                           int scale,
                           int rate,
                           int length,
                           int suggestedBufferSize) {
        this.streamType = streamType;
        this.initialFrames = initialFrames;
        this.scale = scale;
        this.rate = rate;
        this.length = length;
        this.suggestedBufferSize = suggestedBufferSize;
    }

    public static AviStreamHeader parse(ParsableByteArray data) {
        // fccType fccHandler dwFlags wPriority wLanguage wInitialFrames dwScale dwRate dwStart
        // dwLength dwSuggestedBufferSize dwQuality dwSampleSize
        int type = data.readLittleEndianInt();
        // Skips fccHandler, dwFlags, wPriority and wLanguage, which total 12 bytes, to reach
        // wInitialFrames.
        data.skipBytes(12);
        int initialFrames = data.readLittleEndianInt();
        int scale = data.readLittleEndianInt();
        int rate = data.readLittleEndianInt();
        // Skips dwStart. The skip of 8 bytes below drops dwQuality and dwSampleSize, so parse
        // consumes 48 bytes in all.
        data.skipBytes(4);
        int length = data.readLittleEndianInt();
        int suggestedBufferSize = data.readLittleEndianInt();
        data.skipBytes(8);
        return new AviStreamHeader(type,
                initialFrames,
                scale,
                rate,
                length,
                suggestedBufferSize);
    }

    /**
     * @return The track type for the stream's fourCC, or -1 if the stream type is unsupported.
     */
    public int getTrackType() {
        int type;
        // Maps three fourCC values to track types 1, 2 and 3. Any other value is logged in hex.
        switch (streamType) {
            case 1935963489:
                type = 1;
                break;
            case 1935960438:
                type = 2;
                break;
            case 1937012852:
                type = 3;
                break;
            default:
                // Unsupported stream type.
                Log.i(TAG, "Found unsupported streamType fourCC: " + Integer.toHexString(streamType));
                type = -1;
                break;
        }
        return type;
    }

    /**
     * @return The duration of the stream in microseconds.
     */
    public long getDurationUs() {
        // Computes length × scale × 1,000,000 / rate, using a long multiplier so the product does
        // not overflow int. For example, length 300, scale 1 and rate 30 give 10,000,000 µs.
        return Util.scaleLargeTimestamp(length, scale * 1000000L, rate);
    }

    @Override
    public int getType() {
        return 1752331379;
    }
}
