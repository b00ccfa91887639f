// Stand-in for ExoPlayer 2's decoder lookup (com.google.android.exoplayer2.mediacodec), which
// Maven Central does not serve, written from its caller (player.util.PlayFmtUtil): asks the
// platform's codec list for a decoder of the MIME type.
package com.google.android.exoplayer2.mediacodec;

import android.media.MediaCodecList;

public final class MediaCodecUtil {
    private MediaCodecUtil() {
    }

    /** The first decoder the device lists for the MIME type (a secure one if asked), or null. */
    public static MediaCodecInfo getDecoderInfo(String mimeType, boolean secure, boolean tunneling) {
        for (android.media.MediaCodecInfo info : new MediaCodecList(MediaCodecList.ALL_CODECS).getCodecInfos()) {
            if (info.isEncoder()) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                if (!type.equalsIgnoreCase(mimeType)) {
                    continue;
                }
                android.media.MediaCodecInfo.CodecCapabilities caps = info.getCapabilitiesForType(type);
                if (secure && !caps.isFeatureSupported(android.media.MediaCodecInfo.CodecCapabilities.FEATURE_SecurePlayback)) {
                    continue;
                }
                if (tunneling && !caps.isFeatureSupported(android.media.MediaCodecInfo.CodecCapabilities.FEATURE_TunneledPlayback)) {
                    continue;
                }
                return new MediaCodecInfo(info.getName(), type);
            }
        }
        return null;
    }
}
