package cn.zenrevik.base.bean;

/**
 * Sound qualities of a song, lowest first. The play-quality setting n (n > 0) stands for
 * values()[n - 1].
 */
public enum MusicQuality {
    FLUENT,
    HIGHQUALITY,
    PERFECT,
    LOSSLESS
}
