/*
 * A song entry tagged "music", or a type given by a subclass, filled by setters, several of which
 * turn server text into typed fields. toMusic then converts it into a Music. toMusic builds its
 * Music once from the fields set so far and caches it. Every setter meant to reach that Music must
 * therefore run before the first toMusic call, unless setMusic supplies a Music directly.
 */
package cn.zenrevik.base.bean.quku;

import android.text.TextUtils;

import cn.zenrevik.base.bean.Music;

import app.lyric.text.color.ColorParser;

public class MusicInfo extends BaseQukuItem {

    public static final int FLAG_ONE = 1;
    public static final int FLAG_TWO = 2;
    public static final String GOOD_VOICE_PREFIX = "\u597d\u58f0\u97f3->";

    private String album;
    private String artist;
    private String category;
    private int index;
    private String lyrics;
    private long songId;
    private String subtitle2;
    private String tag2;
    private boolean vip;
    private String singer;
    private String composer;
    private String lyricUrl;
    private int sampleRate;
    private int rank;
    private String language;
    private String source;
    private String format;
    private int bitrate;
    private String encoding;
    private boolean lossless;
    private String playUrl2;
    private String quality;
    private int priority;
    private String coverUrl;
    private String genre2;
    /**
     * Cached result of toMusic. While it is non-null, toMusic returns it as is and copies no
     * fields.
     */
    private Music music;
    private long timestamp2;
    private int rating;
    private String description;
    private String payCode;
    private String externalId;
    private boolean playable;
    private String copyrightFlag;
    private String cover2;
    private int level;
    private String name2;

    /**
     * -1 marks songId and sampleRate as unset. The empty strings, payCode above all, keep
     * toMusic's string checks from meeting null.
     */
    public MusicInfo() {
        super("music");
        this.songId = -1;
        this.subtitle2 = null;
        this.sampleRate = -1;
        this.cover2 = null;
        this.singer = "";
        this.composer = "";
        this.vip = false;
        this.lyrics = "";
        this.rating = 0;
        this.description = "";
        this.payCode = "";
        this.externalId = "";
        this.quality = "";
        this.encoding = "";
        this.lossless = false;
    }

    public String getGenre2() {
        return this.genre2;
    }

    public String getQuality() {
        return this.quality;
    }

    public boolean isLossless() {
        return this.lossless;
    }

    public boolean isVip() {
        return this.vip;
    }

    @Override
    public void setName(String name) {
        this.name2 = name;
    }

    public boolean isPlayable() {
        return this.playable;
    }

    @Override
    public String getName() {
        return this.name2;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public void setTag2(String tag) {
        this.tag2 = tag;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Only a case-insensitive "true" sets the flag. Null, empty, "1" or "yes" give false.
     */
    public void setLossless(String lossless) {
        if (TextUtils.isEmpty(lossless) || !"true".equalsIgnoreCase(lossless)) {
            this.lossless = false;
        } else {
            this.lossless = true;
        }
    }

    public void setLossless(boolean flag) {
        this.lossless = flag;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setSubtitle2(String subtitle) {
        this.subtitle2 = subtitle;
    }

    /**
     * Only the exact text "1" sets the flag. Null, empty, "true" or "0" give false.
     */
    public void setVip(String vip) {
        if (TextUtils.isEmpty(vip) || !"1".equalsIgnoreCase(vip)) {
            this.vip = false;
        } else {
            this.vip = true;
        }
    }

    public void setSampleRate(String sampleRate) {
        // Reset to -1 first, so null, empty or unparsable input such as "44.1k" leaves -1 rather
        // than the previous value. "44100" gives 44100.
        this.sampleRate = -1;
        if (!TextUtils.isEmpty(sampleRate)) {
            try {
                this.sampleRate = Integer.parseInt(sampleRate);
            } catch (Exception e) {
            }
        }
    }

    public void setRank(String rank) {
        // Follows the same reset pattern as setSampleRate: empty or unparsable input gives -1. A
        // rank that was never set stays at the field default of 0.
        this.rank = -1;
        if (!TextUtils.isEmpty(rank)) {
            try {
                this.rank = Integer.parseInt(rank);
            } catch (Exception e) {
            }
        }
    }

    public void setTimestamp2(long timestamp) {
        this.timestamp2 = timestamp;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setMusic(Music music) {
        this.music = music;
    }

    public void setLyrics(String lyrics) {
        if (!TextUtils.isEmpty(lyrics)) {
            // The backslash is needed because '|' alone means alternation in a regex. For example,
            // "a|b" becomes "a;b" before parsing.
            lyrics = lyrics.replaceAll("\\|", ";");
            String colorfulLyrics = ColorParser.parse(lyrics);
            // The parsed form replaces the text only when it is non-empty. Null or empty input is
            // stored unchanged.
            if (!TextUtils.isEmpty(colorfulLyrics)) {
                lyrics = colorfulLyrics;
            }
        }
        this.lyrics = lyrics;
    }

    public void setDescription(String desc) {
        this.description = desc;
    }

    public String getAlbum() {
        return this.album;
    }

    public void setPlayable(boolean playable) {
        this.playable = playable;
    }

    public String getTag2() {
        return this.tag2;
    }

    public void setLyricUrl(String lyricUrl) {
        this.lyricUrl = lyricUrl;
    }

    public String getArtist() {
        return this.artist;
    }

    public void setCopyrightFlag(String flag) {
        this.copyrightFlag = flag;
    }

    public String getLanguage() {
        return this.language;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public int getIndex() {
        return this.index;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getBitrate() {
        return this.bitrate;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public String getCategory() {
        return this.category;
    }

    public void setCover2(String cover) {
        this.cover2 = cover;
    }

    public String getSubtitle2() {
        return this.subtitle2;
    }

    public void setSongId(long songId) {
        this.songId = songId;
    }

    public int getSampleRate() {
        return this.sampleRate;
    }

    public void setPlayUrl2(String playUrl) {
        this.playUrl2 = playUrl;
    }

    public int getRank() {
        return this.rank;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public long getTimestamp2() {
        return this.timestamp2;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getSource() {
        return this.source;
    }

    public void setPayCode(String payCode) {
        // Null is stored as an empty string, so payCode is never null, which toMusic's startsWith
        // calls rely on.
        if (payCode == null) {
            this.payCode = "";
        } else {
            this.payCode = payCode;
        }
    }

    /**
     * Copies fields into a new Music on the first call only. subtitle2, lyricUrl, format,
     * coverUrl, rating and description are not copied, and the Music gets cover2 rather than
     * coverUrl.
     */
    public Music toMusic() {
        if (this.music == null) {
            this.music = new Music();
            this.music.name = this.name2;
            this.music.album = this.album;
            this.music.artist = this.artist;
            this.music.bitrate = this.bitrate;
            this.music.rank = this.rank;
            this.music.vip = this.vip;
            this.music.sampleRate = this.sampleRate;
            this.music.songId = this.songId;
            this.music.externalId = this.externalId;
            this.music.quality = this.quality;
            this.music.cover = this.cover2;
            this.music.singer = this.singer;
            this.music.composer = this.composer;
            this.music.lyrics = this.lyrics;
            // getDetailTitle is read once, here, so later changes are not reflected in the cached
            // Music.
            this.music.detailTitle = getDetailTitle();
            // the first letter of the pay code selects the pay state, the rest is its value
            if (this.payCode.startsWith("u")) {
                // For example, "u200" gives flag 1 and value "200", and "d50" gives flag -1 and
                // value "50". An empty or other pay code leaves both fields untouched.
                this.music.payFlag = 1;
                this.music.payValue = this.payCode.substring(1);
            } else if (this.payCode.startsWith("e")) {
                this.music.payFlag = 0;
                this.music.payValue = "0";
            } else if (this.payCode.startsWith("d")) {
                this.music.payFlag = -1;
                this.music.payValue = this.payCode.substring(1);
            } else if (this.payCode.startsWith("n")) {
                this.music.payFlag = 2;
                this.music.payValue = "0";
            }
            this.music.setSource(this.source);
            this.music.index = this.index;
            this.music.playable = this.playable;
            this.music.playUrl = this.playUrl2;
            this.music.genre = this.genre2;
            this.music.encoding = this.encoding;
            this.music.lossless = this.lossless;
            this.music.language = this.language;
            this.music.category = this.category;
            this.music.level = this.level;
            // True only for the exact text "1"; a null flag gives false.
            this.music.copyright = "1".equals(this.copyrightFlag);
            this.music.tag = this.tag2;
            this.music.timestamp = this.timestamp2;
            this.music.priority = this.priority;
        }
        return this.music;
    }

    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }

    public String getLyrics() {
        return this.lyrics;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getDescription() {
        return this.description;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public String getLyricUrl() {
        return this.lyricUrl;
    }

    public void setComposer(String composer) {
        this.composer = composer;
    }

    public String getCoverUrl() {
        return this.coverUrl;
    }

    public void setGenre2(String genre) {
        this.genre2 = genre;
    }

    public int getPriority() {
        return this.priority;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public int getRating() {
        return this.rating;
    }

    public String getCover2() {
        return this.cover2;
    }

    public long getSongId() {
        return this.songId;
    }

    public String getPlayUrl2() {
        return this.playUrl2;
    }

    public String getEncoding() {
        return this.encoding;
    }

    public String getFormat() {
        return this.format;
    }

    public String getPayCode() {
        return this.payCode;
    }

    public String getExternalId() {
        return this.externalId;
    }

    public int getLevel() {
        return this.level;
    }

    public String getSinger() {
        return this.singer;
    }

    public String getComposer() {
        return this.composer;
    }

    /**
     * Sets the same defaults as the no-argument constructor and lets subclasses such as MvInfo
     * pass their own type. The two constructors must be kept in step.
     */
    public MusicInfo(String type) {
        super(type);
        this.songId = -1;
        this.subtitle2 = null;
        this.sampleRate = -1;
        this.cover2 = null;
        this.singer = "";
        this.composer = "";
        this.vip = false;
        this.lyrics = "";
        this.rating = 0;
        this.description = "";
        this.payCode = "";
        this.externalId = "";
        this.quality = "";
        this.encoding = "";
        this.lossless = false;
    }
}
