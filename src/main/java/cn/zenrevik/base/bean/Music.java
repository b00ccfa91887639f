package cn.zenrevik.base.bean;

import android.text.TextUtils;

import cn.zenrevik.base.bean.vipnew.MusicAuthInfo;
import cn.zenrevik.base.bean.vipnew.QualityUtils;
import cn.zenrevik.service.DownloadProxy;
import module.app.core.vip.DownloadModel.AuthType;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A song (or a chapter played as one): what the lists, the player and the download/pay checks
 * share. {@code id} is the row id of a stored list entry, {@code rid} the online id of the song;
 * a song with no rid is a local file, known by its path.
 */
public class Music implements Serializable, Cloneable, IContent {
    private static final long serialVersionUID = 1L;

    /** Songs in the order of their place in the list they came from ({@link #index}). */
    public static final java.util.Comparator<Music> SORT_COMPARATOR = (a, b) -> Integer.compare(a.index, b.index);

    public long id;
    public long rid;
    public String name;
    public String artist;
    public long artistId;
    public String album;
    public long albumId;
    public String filePath;
    public String psrc;
    public String source;
    public String playUrl;
    public int position;

    public int payFlag;
    public String payValue;
    public boolean useQualitySetting;
    public MusicQuality fileQuality = MusicQuality.FLUENT;
    public int selectedQuality;

    public String quality;
    public int bitrate;
    public int rank;
    public boolean vip;
    public int sampleRate;
    public long songId;
    public String externalId;
    public String cover;
    public String singer;
    public String composer;
    public String lyrics;
    public String detailTitle;
    public int index;
    public boolean playable;
    public String genre;
    public String encoding;
    public boolean lossless;
    public String language;
    public String category;
    public int level;
    public boolean copyright;
    public String tag;
    public long timestamp;
    public int priority;
    /** The song's file formats as the server lists them, and the quality tags made of them. */
    public String formats;
    public String qualityTags;
    /** The song's audio id ("-1" without one), its floating ad's id and its karaoke mark. */
    public String audioId;
    public String floatAdId;
    public int kmark;
    public boolean online;
    public boolean isMv;
    /** The server's pay flags of the song. */
    public int pay;
    public boolean fpay;
    /** What listening to and downloading the song costs, as the pay server answered (null: not asked). */
    public MusicAuthInfo chargeInfo;
    /** The song's length (ms). */
    public int duration;
    /** The quality of the song's downloaded file (Q_AUTO without one). */
    public DownloadProxy.Quality downQuality = DownloadProxy.Quality.Q_AUTO;
    private boolean hasLocalFile;

    /** The online files of the song, one per quality. */
    private ArrayList<NetResource> resources = new ArrayList<>();

    @Override
    public String getName() {
        return name;
    }

    /** The singer. */
    @Override
    public String getDescription() {
        return artist;
    }

    @Override
    public String getImageUrl() {
        return cover;
    }

    public void setHasLocalFile(boolean hasLocalFile) {
        this.hasLocalFile = hasLocalFile;
    }

    /** Whether a file of the song was found on the device (DownloadHelper's check marks it). */
    public boolean isLocalFile() {
        return hasLocalFile;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void addResource(NetResource resource) {
        if (resource != null) {
            resources.add(resource);
        }
    }

    /**
     * The best online file not above the given quality; null when the song has none that low.
     */
    public NetResource getResource(MusicQuality quality) {
        NetResource best = null;
        for (NetResource r : resources) {
            if (r.quality == null || quality == null || r.quality.compareTo(quality) > 0) {
                continue;
            }
            if (best == null || r.quality.compareTo(best.quality) > 0) {
                best = r;
            }
        }
        return best;
    }

    /** The same song: the same online id, or for local files (no rid) the same file. */
    /** True when the song costs nothing to listen to in the default quality. */
    public boolean isFree() {
        return chargeInfo == null || chargeInfo.getListenResult(QualityUtils.getDefaultQuality()).authType == AuthType.FREE;
    }

    public boolean isSame(Music other) {
        if (other == null) {
            return false;
        }
        if (rid > 0 || other.rid > 0) {
            return rid == other.rid;
        }
        return !TextUtils.isEmpty(filePath) && filePath.equals(other.filePath);
    }

    /** The same song in the same stored entry. */
    public boolean isIdentical(Music other) {
        return isSame(other) && id == other.id;
    }

    @Override
    public Music clone() {
        try {
            Music m = (Music) super.clone();
            m.resources = new ArrayList<>(resources);
            return m;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() {
        return "Music [rid=" + rid + ", name=" + name + ", artist=" + artist + "]";
    }
}
