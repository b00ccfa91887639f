package cn.zenrevik.service;

import java.util.List;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.service.remote.downloader.BitrateInfo;

/** The download service's vocabulary: the qualities a song is fetched in and the kinds of download. */
public interface DownloadProxy {
    /**
     * Lowest to highest after Q_AUTO (the quality the settings choose); callers compare ordinals
     * (QualityUtils: above Q_HIGH), so the order is part of the contract.
     */
    enum Quality {
        Q_AUTO, Q_LOW, Q_HIGH, Q_PERFECT, Q_LOSSLESS;

        /** The highest quality whose bitrate the given one reaches (Q_AUTO below the lowest). */
        public static Quality bitrate2Quality(int bitrate) {
            Quality quality = Q_AUTO;
            for (Quality q : values()) {
                if (q != Q_AUTO && bitrate >= BitrateInfo.getBitrateNum(q, DownType.SONG)) {
                    quality = q;
                }
            }
            return quality;
        }
    }

    /** A song played (cached while playing), a song downloaded over Wi-Fi, or a plain file. */
    enum DownType {
        SONG, WIFIDOWN, FILE
    }

    /** Deletes the song's downloaded file and forgets it (DownloadHelper.deleteDownloadMusic). */
    void deleteDownloadMusic(Music music);

    /** What a plain file is fetched for: HTML, the web and weex page bundles. */
    enum DownGroup {
        HTML
    }

    /**
     * Fetches url into the file savePath off the main thread and tells the delegate, on the main
     * thread, its start and end (DownloadHelper.downloadFile); returns the task's id.
     */
    int addTask(DownGroup group, String url, String savePath, DownType type, DownloadDelegate delegate);

    /** Told which songs of a list (marked in place) have a file on the device. */
    interface ChecHaskLocalFileDelegate {
        void checkHasLocalFileResult(List<Music> list, int startTag, int endTag);
    }
}
