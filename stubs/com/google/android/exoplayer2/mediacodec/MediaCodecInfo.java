// Stand-in for ExoPlayer 2's decoder description (com.google.android.exoplayer2.mediacodec),
// which Maven Central does not serve: the codec's name and MIME type.
package com.google.android.exoplayer2.mediacodec;

public final class MediaCodecInfo {
    public final String name;
    public final String mimeType;

    public MediaCodecInfo(String name, String mimeType) {
        this.name = name;
        this.mimeType = mimeType;
    }
}
