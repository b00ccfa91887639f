package cn.zenrevik.service;

/** The download service's vocabulary: the qualities a song is fetched in and the kinds of download. */
public interface DownloadProxy {
    /**
     * Lowest to highest after Q_AUTO (the quality the settings choose); callers compare ordinals
     * (QualityUtils: above Q_HIGH), so the order is part of the contract.
     */
    enum Quality {
        Q_AUTO, Q_LOW, Q_HIGH, Q_PERFECT, Q_LOSSLESS
    }

    /** A song played (cached while playing), a song downloaded over Wi-Fi, or a plain file. */
    enum DownType {
        SONG, WIFIDOWN, FILE
    }
}
