package cn.zenrevik.service.remote.downloader;

import cn.zenrevik.service.DownloadProxy;

/** The bitrate (kbps) a song is fetched in for a quality; the kind of download does not change it. */
public final class BitrateInfo {
    private static final int[] BITRATES = {0, 48, 128, 320, 1000};

    private BitrateInfo() {
    }

    public static int getBitrateNum(DownloadProxy.Quality quality, DownloadProxy.DownType type) {
        return BITRATES[quality.ordinal()];
    }
}
