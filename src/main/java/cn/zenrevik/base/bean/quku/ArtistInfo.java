/*
 * An artist item typed ARTIST that stores profile text, a picture URL, several counters and a
 * followed flag. Counters can be set from ints or parsed from text. A failed parse writes 0 for
 * the song, listen and album counts but leaves mvCount as it was. The KEY_ and _TAG constants are
 * fixed string names kept on the class.
 */
package cn.zenrevik.base.bean.quku;

public class ArtistInfo extends BaseQukuItem {

    private String nickname = null;
    private String picUrl = null;
    private String description = null;
    private int fansCount;
    /**
     * -1 is the starting value. setSongCount(String) writes 0 on bad input, so -1 remains only
     * until a setter has run.
     */
    private int songCount = -1;
    private int listenCount = 0;
    /**
     * Same pattern as songCount: -1 until set, and 0 after an unparseable string.
     */
    private int albumCount = -1;
    private int mvCount = 0;
    private boolean followed;

    public final static String KEY_RADIO_ID = "radio_id";
    public final static String KEY_ARTIST_PAGE = "artist_page";
    public final static String KEY_ALBUM_COUNT = "albumcnt";
    public final static String KEY_MUSIC_COUNT = "musiccnt";
    public final static String KEY_MV_COUNT = "mvcnt";
    public final static String KEY_IMAGE = "image";
    public final static String KEY_INTRO = "intro";
    public static String ARTIST_TAG = "artist";
    public static String MV_TAG = "mv";
    public static String ALBUM_TAG = "album";

    public ArtistInfo() {
        super(ARTIST);
    }

    public int getSongCount() {
        return songCount;
    }

    public String getDescription() {
        return description;
    }

    public String getNickname() {
        return nickname;
    }

    public int getFansCount() {
        return fansCount;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public int getListenCount() {
        return listenCount;
    }

    public int getAlbumCount() {
        return albumCount;
    }

    public int getMvCount() {
        return mvCount;
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setSongCount(int songCount) {
        this.songCount = songCount;
    }

    /**
     * null or non-numeric text gives 0; "25" gives 25.
     */
    public void setSongCount(String songCount) {
        int songcnt = 0;
        try {
            songcnt = Integer.parseInt(songCount);
        } catch (Exception e) {
        }
        this.songCount = songcnt;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public void setListenCount(int listenCount) {
        this.listenCount = listenCount;
    }

    /**
     * Falls back to 0 on bad input, which matches the field's default.
     */
    public void setListenCount(String listenCount) {
        int listencnt = 0;
        try {
            listencnt = Integer.parseInt(listenCount);
        } catch (Exception e) {
        }
        this.listenCount = listencnt;
    }

    public void setAlbumCount(int albumCount) {
        this.albumCount = albumCount;
    }

    /**
     * An unparseable string gives 0, not the -1 default.
     */
    public void setAlbumCount(String albumCount) {
        int albumcnt = 0;
        try {
            albumcnt = Integer.parseInt(albumCount);
        } catch (Exception e) {
        }
        this.albumCount = albumcnt;
    }

    /**
     * Unlike the other string setters, a failed parse keeps the previous mvCount instead of
     * writing 0. There is no int setter for this counter.
     */
    public void setMvCount(String mvCount) {
        try {
            this.mvCount = Integer.parseInt(mvCount);
        }catch (Exception e){
        }
    }
}
