/*
 * Converts between the download Quality, MusicQuality and AuthQuality enums, and reads or writes
 * the stored play quality preference in ConfigStore. The stored value defaults to 1; 0 is resolved
 * by network type, and other values act as one-based indexes into MusicQuality. The play-quality
 * lookups first prefer a local file's own quality. Next they match the stored or selected value
 * against the track's net resources, and getPlayQuality also falls back to the play log bitrate.
 */
package cn.zenrevik.base.bean.vipnew;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicQuality;
import cn.zenrevik.base.bean.NetResource;
import cn.zenrevik.base.config.ConfigStore;
import cn.zenrevik.base.utils.NetworkStateUtil;
import cn.zenrevik.base.utils.PathUtils2;
import cn.zenrevik.service.DownloadProxy;
import cn.zenrevik.service.DownloadProxy.Quality;
import cn.zenrevik.service.ServiceMgr;
import cn.zenrevik.service.remote.kwplayer.PlayLogInfo;

import module.app.core.vip.DownloadModel.AuthQuality;

public class QualityUtils {
    /**
     * Writes 1 back when the stored value is above Q_HIGH's ordinal, and leaves smaller values
     * alone.
     */
    public static void resetPlayQualityIfTooHigh() {
        if (getPlayQualitySetting() > Quality.Q_HIGH.ordinal()) {
            ConfigStore.setInt("", "music_quality_when_play", 1, false);
        }
    }

    public static void setPlayQuality(int i) {
        ConfigStore.setInt("", "music_quality_when_play", i, false);
    }

    public static int getPlayQualitySetting() {
        return ConfigStore.getInt("", "music_quality_when_play", 1);
    }

    /**
     * A track with an existing file and useQualitySetting off returns its file quality ordinal.
     * Otherwise the stored setting is returned unchanged if it is 0 or below or the track is null.
     * For a positive setting, a stored 2 looks up MusicQuality.values()[1]; a resource whose
     * quality ordinal is 2 gives 3, and no resource gives back 2.
     */
    public static int getPlayQualityIndex(Music music) {
        if (music == null || !PathUtils2.isFileExist(music.filePath) || music.useQualitySetting) {
            int ordinal = ConfigStore.getInt("", "music_quality_when_play", 1);
            if (ordinal <= 0 || music == null) {
                return ordinal;
            }
            NetResource resource = music.getResource(MusicQuality.values()[ordinal - 1]);
            return resource != null ? resource.quality.ordinal() + 1 : ordinal;
        }
        return music.fileQuality.ordinal();
    }

    public static MusicQuality getDefaultMusicQuality() {
        int playQualitySetting = getPlayQualitySetting();
        // A stored 0 becomes 1 on a 2G network and 2 otherwise. The value then indexes
        // MusicQuality one-based, so 1 maps to values()[0].
        if (playQualitySetting == 0) {
            playQualitySetting = NetworkStateUtil.getNetworkTypeName().equals("2G") ? 1 : 2;
        }
        return MusicQuality.values()[playQualitySetting - 1];
    }

    /**
     * Null and any unlisted Quality fall back to FLUENT, just like Q_LOW.
     */
    public static MusicQuality toMusicQuality(Quality quality) {
        if (quality == null) {
            return MusicQuality.FLUENT;
        }
        if (quality == Quality.Q_LOSSLESS) {
            return MusicQuality.LOSSLESS;
        }
        if (quality == Quality.Q_PERFECT) {
            return MusicQuality.PERFECT;
        }
        if (quality == Quality.Q_HIGH) {
            return MusicQuality.HIGHQUALITY;
        }
        if (quality == Quality.Q_LOW) {
            return MusicQuality.FLUENT;
        }
        return MusicQuality.FLUENT;
    }

    /**
     * Null or unlisted input returns null, which getDefaultQuality passes on unchanged.
     */
    public static Quality toDownloadQuality(MusicQuality musicQuality) {
        if (musicQuality == null) {
            return null;
        }
        if (musicQuality == MusicQuality.LOSSLESS) {
            return Quality.Q_LOSSLESS;
        }
        if (musicQuality == MusicQuality.PERFECT) {
            return Quality.Q_PERFECT;
        }
        if (musicQuality == MusicQuality.HIGHQUALITY) {
            return Quality.Q_HIGH;
        }
        if (musicQuality == MusicQuality.FLUENT) {
            return Quality.Q_LOW;
        }
        return null;
    }

    public static AuthQuality toAuthQuality(Quality quality) {
        if (quality == null) {
            return null;
        }
        if (quality == Quality.Q_LOSSLESS) {
            return AuthQuality.F;
        }
        if (quality == Quality.Q_PERFECT) {
            return AuthQuality.S;
        }
        if (quality == Quality.Q_HIGH) {
            return AuthQuality.H;
        }
        if (quality == Quality.Q_LOW) {
            return AuthQuality.L;
        }
        return null;
    }

    public static Quality getDefaultQuality() {
        return toDownloadQuality(getDefaultMusicQuality());
    }

    /**
     * Checks in this order: a null track gives 0, and an existing file without useQualitySetting
     * gives its file quality ordinal. A selectedQuality of 0 is replaced by the stored setting,
     * and a positive value that matches a net resource returns that resource's ordinal plus 1.
     * Otherwise a non-zero play log bitrate is converted and its ordinal returned. A missing log,
     * a zero bitrate or any Throwable returns the setting.
     */
    public static int getPlayQuality(Music music) {
        DownloadProxy.Quality quality;
        if (music == null) {
            return 0;
        }
        int i = music.selectedQuality;
        if (PathUtils2.isFileExist(music.filePath) && !music.useQualitySetting) {
            return music.fileQuality.ordinal();
        }
        if (i == 0) {
            i = ConfigStore.getInt("", "music_quality_when_play", 1);
        }
        if (i <= 0 || music == null) {
            return i;
        }
        NetResource resource = music.getResource(MusicQuality.values()[i - 1]);
        if (resource != null) {
            return resource.quality.ordinal() + 1;
        }
        try {
            PlayLogInfo playLogInfo = ServiceMgr.getPlayProxy().getPlayLogInfo();
            if (playLogInfo == null || playLogInfo.bitrate == 0) {
                return i;
            }
            quality = Quality.bitrate2Quality(playLogInfo.bitrate);
            return quality.ordinal();
        } catch (Throwable ignored) {
            // fall back to the configured quality
        }
        return i;
    }

    /**
     * Returns Q_AUTO unless the track is non-null and has useQualitySetting on, in which case the
     * default derived from the stored setting is used.
     */
    public static DownloadProxy.Quality resolveQuality(Music music) {
        return (music == null || !music.useQualitySetting) ? Quality.Q_AUTO : getDefaultQuality();
    }
}
