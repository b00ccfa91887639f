/*
 * Describes one playable chapter of a book: its identity (book id and mRid) and its playback,
 * download, display and pay fields, with tags kept as one '#'-joined string. isSameChapter
 * compares chapters by mRid alone. toBookBean and toMusic turn the chapter into a short book
 * record or a player Music item, and parseAudioInfo fills mDetail from a packed string. Only part
 * of the fields travel through Parcelable, written and read in one fixed order.
 */
package cn.zenrevik.tingshu.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.zenrevik.base.bean.IContent;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.utils.StringUtils;
import cn.zenrevik.tingshu.download.DownloadState;
import core.common.feature.list.paging.PageRange;

/**
 * 章节目录
 *
 */
public class ChapterBean implements IContent, Parcelable {
    public static final int FLAG_UNSET = -1;
    public static final int FLAG_OFF = 0;
    public static final int FLAG_ON = 1;
    public int mBookId;
    public String mName;
    public String mArtist;
    public int mDuration;
    public int mDuration2;
    public int mRid;
    public long mRid2;
    public int mHotIndex;
    public int mIndex;
    public boolean mIsLive;
    public boolean mIsNew;
    public boolean mIsError = false;
    public String mResPath = "";
    public int mCacheState = -1;
    public String mFilePath;
    public int mBitrateValue;
    public int visible;
    public int mVisible;
    public int mVisibleState =8;
    public long mAccessTime;//最后访问时间
    public float mScore; // 评分
    public int mCount; // 访问次数
    public int mChapterType; // 章节类型,主要区分是否在线还是本地
    public String mBookName;
    public String mImageUrl;
    public String mDownloadUrl = "";
    public int mPayType;
    public boolean mHasVideo;
    public String mDetail;
    public  final PageRange mTimeRange = new PageRange(-1,-1);
    public String mPlayUrl = "";
    public boolean mCanPlay = true;
    public boolean mCanPlayFlag=true;
    /** The chapter's download while it is in the download list: its state, percent and bytes. */
    public DownloadState downloadState;
    public int progress;
    public long downloadedSize;
    public long totalSize;
    public enum PayState {
        NORMAL, DISABLE, VIP, MONEY
    }
    private String mTags;
    public boolean mSelected;
    private String mLocalPath;
    private boolean mDownloaded;
    private boolean mLocked;

    public ChapterBean() {
    }

    /**
     * 章节是否相同
     *
     * @param chapter1 章节1
     * @param chapter2 章节2
     * @return 章节是否相同
     */
    public static boolean isSameChapter(ChapterBean chapter1, ChapterBean chapter2) {
        // Identical non-null references match at once. Otherwise two non-null chapters match
        // exactly when their mRid values are equal, whatever their book id or name. Any null
        // argument, including both null, yields false.
        if (chapter1 == chapter2 && chapter1 != null) {
            return true;
        }

        if (chapter1 != null && chapter2 != null) {
            if (chapter1.mRid != chapter2.mRid) {
                return false;
            }
            return true;
        }

        return false;
    }

    @Override
    public String toString() {
        return "ChapterBean{" +
                ", mBookId=" + mBookId +
                ", mName='" + mName + '\'' +
                ", mArtist='" + mArtist + '\'' +
                ", mDuration=" + mDuration +
                ", mRid=" + mRid +
                ", mHotIndex=" + mHotIndex +
                ", mIndex=" + mIndex +
                ", mIsError=" + mIsError +
                ", mResPath='" + mResPath + '\'' +
                ", mCacheState=" + mCacheState +
                ", mFilePath='" + mFilePath + '\'' +
                ", mBitrate=" + mBitrateValue +
                ", visible=" + mVisibleState +
                ", AccessTime=" + mAccessTime +
                ", cScore=" + mScore +
                ", cCnt=" + mCount +
                ", mType=" + mChapterType +
                ", mBookName='" + mBookName + '\'' +
                ", mImgUrl='" + mImageUrl + '\'' +
                ", mDownloadUrl='" + mDownloadUrl + '\'' +
                ", mPayType=" + mPayType +
                '}';
    }

    @Override
    public String getDescription() {
        // Returns "" rather than null when the artist is missing, so callers can use the result
        // directly.
        if(TextUtils.isEmpty(mArtist)){
            return "";
        }
        return mArtist;
    }

    @Override
    public String getImageUrl() {
        return "";
    }


    @Override
    public  String getName(){
        // Applies the same empty-to-"" rule as getDescription, here to the chapter name.
        if(TextUtils.isEmpty(mName)){
            return "";
        }
        return mName;
    }

    /**
     * 追加一个标签
     *
     * @param tag 标签
     */
    public void appendTag(String tag) {
        // Tags build up in one string joined by '#': appending "a" then "b" gives "a#b", and the
        // first tag is stored with no leading separator.
        if (TextUtils.isEmpty(mTags)) {
            mTags = tag;
        } else {
            mTags += "#" + tag;
        }
    }

    /**
     * 获取标签
     *
     * @return 标签
     */
    public String getTags() {
        return mTags;
    }

    /**
     * 设置标签
     *
     * @param tags 标签
     */
    public void setTags(String tags) {
        mTags = tags;
    }

    public String getLocalPath() {
        return mLocalPath;
    }

    public void setLocalPath(String localPath) {
        mLocalPath = localPath;
    }

    /**
     * 是否是本地章节
     *
     * @return 是否是本地章节
     */
    public boolean isLocal() {
        // 3 is the value of BookBean.TYPE_LOCAL, so a chapter is local under the same code a book
        // uses.
        return mChapterType == 3;
    }

    public BookBean toBookBean() {
        // A book id of 0 means there is no owning book, the same rule BookBean.isEmptyBook uses,
        // so null is returned instead of an empty record.
        if (mBookId == 0) {
            return null;
        }

        BookBean shortBook = new BookBean();
        shortBook.mBookId = mBookId;
        shortBook.mTitle = mBookName;
        // The artist is copied as is, so a null chapter artist replaces the BookBean default
        // placeholder.
        shortBook.mArtist = mArtist;
        shortBook.mImgUrl = mImageUrl;
        return shortBook;
    }

    public Music toMusic() {
        // Maps the chapter onto a Music item for the player: mRid becomes the track id, the book
        // name the album and the book id the album id.
        Music music = new Music();
        music.name = mName;
        music.rid = mRid;
        music.album = mBookName;
        music.artist = mArtist;
        music.playUrl = mPlayUrl;
        music.albumId = mBookId;
        return music;
    }


    public PayState getPayState() {
        // Every chapter reports NORMAL; mPayType is not consulted.
        return PayState.NORMAL;
    }

    public void parseAudioInfo(String audioinfo) {
        // Packed info is a ';'-separated list of entries, each split on ','. Only entries with
        // exactly four parts count, and their fourth part, normalised, becomes mDetail. Each
        // matching entry overwrites the one before, so the last four-part entry wins. Null or
        // empty input leaves mDetail unchanged.
        if (TextUtils.isEmpty(audioinfo)) {
            return;
        }
        String[] temp = StringUtils.split(audioinfo, ';');
        for (String audio : temp) {
            String[] t1 = StringUtils.split(audio, ',');
            if (t1.length == 4) {
                mDetail = StringUtils.normalize(t1[3]);
            }
        }
    }

    public boolean isDownloaded() {
        return mDownloaded;
    }

    public void setDownloaded(boolean downloaded) {
        mDownloaded = downloaded;
    }

    public boolean isLocked() {
        return mLocked;
    }

    public void setLocked(boolean locked) {
        mLocked = locked;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only these fields are parcelled, and the Parcel constructor must read them in this exact
        // order and type. Fields left out, such as tags, local path, play URL and the download
        // fields, come back with their initial values (e.g. mPlayUrl "" and mCanPlay true) or Java
        // defaults.
        dest.writeInt(this.mBookId);
        dest.writeString(this.mName);
        dest.writeString(this.mArtist);
        dest.writeInt(this.mDuration);
        dest.writeInt(this.mRid);
        dest.writeInt(this.mHotIndex);
        dest.writeInt(this.mIndex);
        dest.writeByte(this.mIsError ? (byte) 1 : (byte) 0);
        dest.writeString(this.mResPath);
        dest.writeInt(this.mCacheState);
        dest.writeString(this.mFilePath);
        dest.writeInt(this.mBitrateValue);
        dest.writeInt(this.mVisibleState);
        dest.writeLong(this.mAccessTime);
        dest.writeFloat(this.mScore);
        dest.writeInt(this.mCount);
        dest.writeInt(this.mChapterType);
        dest.writeString(this.mBookName);
        dest.writeString(this.mImageUrl);
        dest.writeString(this.mDownloadUrl);
        dest.writeInt(this.mPayType);
    }

    protected ChapterBean(Parcel in) {
        this.mBookId = in.readInt();
        this.mName = in.readString();
        this.mArtist = in.readString();
        this.mDuration = in.readInt();
        this.mRid = in.readInt();
        this.mHotIndex = in.readInt();
        this.mIndex = in.readInt();
        this.mIsError = in.readByte() != 0;
        this.mResPath = in.readString();
        this.mCacheState = in.readInt();
        this.mFilePath = in.readString();
        this.mBitrateValue = in.readInt();
        this.mVisibleState= in.readInt();
        this.mAccessTime = in.readLong();
        this.mScore = in.readFloat();
        this.mCount = in.readInt();
        this.mChapterType = in.readInt();
        this.mBookName = in.readString();
        this.mImageUrl = in.readString();
        this.mDownloadUrl = in.readString();
        this.mPayType = in.readInt();
    }

    public static final Creator<ChapterBean> CREATOR = new Creator<ChapterBean>() {
        @Override
        public ChapterBean createFromParcel(Parcel source) {
            return new ChapterBean(source);
        }

        @Override
        public ChapterBean[] newArray(int size) {
            return new ChapterBean[size];
        }
    };
}
