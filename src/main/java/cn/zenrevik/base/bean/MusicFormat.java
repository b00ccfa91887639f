/*
 * Maps audio file extensions to format constants. Each constant supplies its lowercase extension,
 * and the three lookup methods scan values() in declaration order, returning the first constant
 * whose extension matches or NONE when none does. NONE's own extension is the literal "NONE", so
 * an exact match on that text also yields NONE.
 */
package cn.zenrevik.base.bean;

import android.text.TextUtils;

import cn.zenrevik.base.utils.Assertions;

/**
 * 音乐格式
 */
public enum MusicFormat {
    NONE {

        @Override
        public String getExtension() {
            return "NONE";
        }

    },

    AAC {

        @Override
        public String getExtension() {
            return "aac";
        }

    },

    MP3 {

        @Override
        public String getExtension() {
            return "mp3";
        }

    },

    MP4 {

        @Override
        public String getExtension() {
            return "mp4";
        }

    },

    WMA {

        @Override
        public String getExtension() {
            return "wma";
        }

    },

    APE {

        @Override
        public String getExtension() {
            return "ape";
        }

    },

    FLAC {

        @Override
        public String getExtension() {
            return "flac";
        }

    };

    /**
     * Case-sensitive lookup: "mp3" gives MP3 but "MP3" gives NONE. A null argument goes through
     * Assertions.check(false) before NONE is returned.
     */
    public static MusicFormat parseFormat(String format) {
        if (format == null) {
            Assertions.check(false);
            return NONE;
        }
        for (MusicFormat f : MusicFormat.values()) {
            if (f.getExtension().equals(format)) {
                return f;
            }
        }
        return NONE;
    }

    /**
     * Unlike parseFormat, null and empty input return NONE directly, without going through
     * Assertions.check.
     */
    public static MusicFormat fromString(String value) {
        if (TextUtils.isEmpty(value)) return MusicFormat.NONE;
        for (MusicFormat format : values()) {
            if (format.getExtension().equals(value)) return format;
        }
        return MusicFormat.NONE;
    }

    /**
     * Same scan as fromString but case-insensitive, so "FLAC" gives FLAC and "None" gives NONE.
     */
    public static MusicFormat fromStringIgnoreCase(String value) {
        if (TextUtils.isEmpty(value)) return MusicFormat.NONE;
        for (MusicFormat format : values()) {
            if (format.getExtension().equalsIgnoreCase(value)) return format;
        }
        return MusicFormat.NONE;
    }

    public abstract String getExtension();
}
