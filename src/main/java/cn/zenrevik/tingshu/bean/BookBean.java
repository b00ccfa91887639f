/*
 * Holds one audiobook's catalogue, listing and playback data as public fields, with integer codes
 * for its source type, serial state and exclusivity. Instances move between components through
 * Parcelable, written and read in one fixed field order. mergeFrom folds another record into this
 * one, taking identity and user state from it but keeping this object's text where it already has
 * some. Small helpers derive a display title, a local key, a cache key and a cover URL from the
 * fields.
 */
package cn.zenrevik.tingshu.bean;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import cn.zenrevik.tingshu.util.StringUtils;
import lib.app.base.stat.psrc.PsrcInfo;
import tingshu.core.net.url.ImageUrlBuilder;

/**
 * 书籍
 */
public class BookBean extends BaseBean  implements Parcelable {
    /**
     * 未知的
     */
    public static final int TYPE_UNKNOWN = 0;
    /**
     * 在线的
     */
    public static final int TYPE_ONLINE = 1;
    /**
     * 检索结果得
     */
    public static final int TYPE_SEARCH = 2;
    /**
     * 本地
     */
    public static final int TYPE_LOCAL = 3;
    /**
     * 收藏
     */
    public static final int TYPE_FAVORITE = 4;

    /**
     * 状态正常
     */
    public static final int STATE_NORMAL = 0;
    /**
     * 状态更新中
     */
    public static final int STATE_UPDATING = 1;
    /**
     * 状态完结
     */
    public static final int STATE_FINISHED = 2;
    /**
     * 中断
     */
    public static final int STATE_PAUSED = 3;

    /**
     * 是独家
     */
    public static final int EXCLUSIVE_YES = 1;
    /**
     * 不是独家
     */
    public static final int EXCLUSIVE_NO = 0;
    /**
     * 是试读独家
     */
    public static final int EXCLUSIVE_TRIAL = 2;
    /**
     * 是vip独家
     */
    public static final int EXCLUSIVE_VIP = 3;

    /**
     * 是否缓存
     */
    public static final int CACHE_ENABLED = 1;

    public static final int INVALID_ID = -1;

    // 出版商
    public String mPublisher;
    public String mCover;
    // 书籍展示的位置
    public String where;
    public int mBookId;
    public String mTitle;
    public String mSubtitle;
    public String mArtist;
    public int mCount;
    public long mLisCount;
    public long mHotIndex;
    public String mImgUrl;
    // 最近更新时间
    public String mLastUpdate;
    public int mNewChapter;
    public String mDigest;
    /**
     * Holds one of the TYPE_* codes; getLocalKey and isLocal test it against TYPE_LOCAL, and
     * getCacheKey appends it.
     */
    public int mType;
    public String mSummary;
    public String mUpdate;
    public String mUser;
    public String mAuthor;
    public String mSource;
    public int mIncreaseCount;
    // 状态
    public int mStateType = -1;
    public int mExclusiveType;// 独家标志
    // 所属的类目
    public String mPcat;// 一级目录
    public String mCat;// 二级目录
    public String mAlias;
    public int mRank;
    public String mTag;
    public int mFlagOne;
    public int mFlagTwo;
    public float mScoreOne;
    public float mScoreTwo;
    public float mScoreThree;
    public float mScoreFour;
    public String mExtra = "";

    public PsrcInfo mBookExtra;
    public boolean mFavorite = false;
    public String mRemark;
    public int mChapterCount = 0;

    public boolean mIsDownloaded = false;
    /**
     * Starts at -1 until a chapter position is set; mergeFrom always takes the other book's value,
     * so a -1 there resets it here.
     */
    public int mCurrentChapter = -1;

    public BookBean() {
        // Starting the digest as empty keeps getCacheKey from embedding the text "null"; e.g. id
        // 42 with type 1 gives "42_1".
        mDigest = "";
        // Default artist placeholder; mergeFrom treats this exact value like an empty artist and
        // replaces it.
        mArtist = "佚名";
    }

    /**
     * 创建新的数据对象
     *
     * @return 对象
     */
    public static BookBean create() {
        return new BookBean();
    }

    @Override
    public String toString() {
        return "BookBean [where=" + where + ", mBookId=" + mBookId + ", mTitle=" + mTitle + ", mArtist=" + mArtist
                + ", mCount=" + mCount + ", mLisCount=" + mLisCount + ", mHotIndex=" + mHotIndex + ", mImgUrl="
                + mImgUrl + ", mNewChapter=" + mNewChapter + ", mDigest=" + mDigest + ", mType=" + mType
                + ", mSummary=" + mSummary + ", mUpdate=" + mUpdate + ", mUser=" + mUser + ", mAuthor=" + mAuthor
                + ", Source=" + mSource + ", mIncreaseCount=" + mIncreaseCount + ", mStateType=" + mStateType
                + ", mExclusiveType=" + mExclusiveType + ", Pcat=" + mPcat + ", Cat=" + mCat + "]";
    }

    /**
     * 创建快捷方式intent
     *
     * @return 快捷方式intent
     */
    public Intent createShortcutIntent() {
        // Builds an intent for the launcher's install-shortcut action, carrying the book's id,
        // title, artist, counts, image and type as extras under fixed keys.
        final Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        intent.putExtra("Id", mBookId);
        intent.putExtra("Title", mTitle);
        intent.putExtra("Artist", mArtist);
        intent.putExtra("Count", mCount);
        intent.putExtra("LisCount", mLisCount);
        intent.putExtra("Img", mImgUrl);
        intent.putExtra("Type", mType);
        // The component is named by package and class strings, so the shortcut opens only if that
        // package and activity exist on the device.
        intent.setClassName("cn.zenrevik.tingshu.lite", "cn.zenrevik.tingshu.view.MainActivity");
        // FLAG_ACTIVITY_CLEAR_TOP brings an already running instance of the activity forward and
        // closes the activities above it, instead of stacking another copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    /**
     * 合并另一个对象到自身
     *
     * @param other 另一个对象
     */
    public void mergeFrom(final BookBean other) {
        // Identity and user state (id, chapter count, download and favourite flags) are always
        // overwritten from other. The text fields below are filled only where this book has none.
        // A null other throws NullPointerException at this first field read.
        mBookId = other.mBookId;
        mChapterCount = other.mChapterCount;
        mIsDownloaded = other.mIsDownloaded;
        mFavorite = other.mFavorite;

        if (StringUtils.isEmpty(mTitle)) {
            mTitle = other.mTitle;
        }
        // An artist equal to the default placeholder counts as missing; if other has no artist
        // either, the placeholder is restored rather than left null.
        if (StringUtils.isEmpty(mArtist) || "佚名".equals(mArtist)) {
            mArtist = other.mArtist != null ? other.mArtist : "佚名";
        }
        if (StringUtils.isEmpty(mUser)) {
            mUser = other.mUser;
        }

        if (StringUtils.isEmpty(mImgUrl)) {
            mImgUrl = other.mImgUrl;
        }

        if (StringUtils.isEmpty(mCover)) {
            mCover = other.mCover;
        }

        // Zero means unknown, so it never overwrites: this.mCount 12 with other.mCount 0 keeps 12,
        // while other.mCount 30 gives 30.
        if (other.mCount != 0) {
            mCount = other.mCount;
        }
        // Unlike the text fields, the current chapter and the extra info are copied
        // unconditionally, even when other holds -1 or null.
        mCurrentChapter = other.mCurrentChapter;
        mBookExtra = other.mBookExtra;
    }

    /**
     * 获取书籍标题包含书籍作者形式
     *
     * @return 书籍标题 - 书籍作者
     */
    public final String getTitleWithArtist() {
        // A blank artist drops the separator: title "X" with artist "Y" gives "X - Y", but with a
        // blank artist gives just "X".
        if (StringUtils.isBlank(mArtist)) {
            return mTitle;
        } else {
            return mTitle + " - " + mArtist;
        }
    }

    /**
     * 获取本地用Key
     *
     * @return 本地用Key
     */
    public final String getLocalKey() {
        // Only local books get a key. Id 42 of TYPE_LOCAL gives "42_local"; any other type returns
        // null, which callers must handle.
        if (mType != TYPE_LOCAL) {
            return null;
        }

        return mBookId + "_local";
    }

    /**
     * 获取缓存Key
     *
     * @return 缓存Key
     */
    public final String getCacheKey() {
        // The id and the digest are joined with no separator: id 42, digest "v2" and type 1 give
        // "42v2_1". Because int + String concatenates, a null digest would appear as the text
        // "null".
        return mBookId + mDigest + "_" + mType;
    }

    /**
     * 获取封面url
     *
     * @return 封面url
     */
    public final String getImageUrl() {
        // Prefers the stored mImgUrl. Only when it is blank is a URL built from the book id by
        // ImageUrlBuilder, which receives the blank value as its second argument.
        String coverUrl = mImgUrl;
        if (StringUtils.isBlank(coverUrl)) {
            coverUrl = ImageUrlBuilder.build(mBookId,coverUrl);
        }

        return coverUrl;
    }

    /**
     * 判断是否为空书籍
     *
     * @param book 书籍
     * @return 是否为空书籍
     */
    public static boolean isEmptyBook(BookBean book) {
        // An id of 0, the int default on a fresh BookBean, marks a book as empty just as null
        // does; ChapterBean.toBookBean returns null in that same case.
        if (book == null || book.mBookId == 0) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否为本地书籍
     *
     * @return 是否为本地书籍
     */
    public boolean isLocal() {
        return mType == TYPE_LOCAL;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the wire format. The Parcel constructor must read the same fields,
        // with the same types, in exactly this order, or every later field is misread.
        dest.writeString(this.mPublisher);
        dest.writeString(this.mCover);
        dest.writeString(this.where);
        dest.writeInt(this.mBookId);
        dest.writeString(this.mTitle);
        dest.writeString(this.mSubtitle);
        dest.writeString(this.mArtist);
        dest.writeInt(this.mCount);
        dest.writeLong(this.mLisCount);
        dest.writeLong(this.mHotIndex);
        dest.writeString(this.mImgUrl);
        dest.writeString(this.mLastUpdate);
        dest.writeInt(this.mNewChapter);
        dest.writeString(this.mDigest);
        dest.writeInt(this.mType);
        dest.writeString(this.mSummary);
        dest.writeString(this.mUpdate);
        dest.writeString(this.mUser);
        dest.writeString(this.mAuthor);
        dest.writeString(this.mSource);
        dest.writeInt(this.mIncreaseCount);
        dest.writeInt(this.mStateType);
        dest.writeInt(this.mExclusiveType);
        dest.writeString(this.mPcat);
        dest.writeString(this.mCat);
        dest.writeInt(this.mRank);
        dest.writeString(this.mTag);
        dest.writeInt(this.mFlagOne);
        dest.writeInt(this.mFlagTwo);
        dest.writeFloat(this.mScoreOne);
        dest.writeFloat(this.mScoreTwo);
        dest.writeFloat(this.mScoreThree);
        dest.writeFloat(this.mScoreFour);
        dest.writeString(this.mExtra);
        // The boolean goes out as one byte, 1 or 0, and is read back as true for any nonzero
        // value.
        dest.writeByte(this.mFavorite ? (byte) 1 : (byte) 0);
        dest.writeString(this.mRemark);
        dest.writeInt(this.mChapterCount);
        dest.writeInt(this.mCurrentChapter);
    }

    /**
     * This constructor does not run the no-arg constructor, so mDigest and mArtist take whatever
     * was parcelled, possibly null, instead of their defaults.
     */
    protected BookBean(Parcel in) {
        this.mPublisher = in.readString();
        this.mCover = in.readString();
        this.where = in.readString();
        this.mBookId = in.readInt();
        this.mTitle = in.readString();
        this.mSubtitle = in.readString();
        this.mArtist = in.readString();
        this.mCount = in.readInt();
        this.mLisCount = in.readLong();
        this.mHotIndex = in.readLong();
        this.mImgUrl = in.readString();
        this.mLastUpdate = in.readString();
        this.mNewChapter = in.readInt();
        this.mDigest = in.readString();
        this.mType = in.readInt();
        this.mSummary = in.readString();
        this.mUpdate = in.readString();
        this.mUser = in.readString();
        this.mAuthor = in.readString();
        this.mSource = in.readString();
        this.mIncreaseCount = in.readInt();
        this.mStateType = in.readInt();
        this.mExclusiveType = in.readInt();
        this.mPcat = in.readString();
        this.mCat = in.readString();
        this.mRank = in.readInt();
        this.mTag = in.readString();
        this.mFlagOne = in.readInt();
        this.mFlagTwo = in.readInt();
        this.mScoreOne = in.readFloat();
        this.mScoreTwo = in.readFloat();
        this.mScoreThree = in.readFloat();
        this.mScoreFour = in.readFloat();
        this.mExtra = in.readString();
        this.mFavorite = in.readByte() != 0;
        this.mRemark = in.readString();
        this.mChapterCount = in.readInt();
        this.mCurrentChapter = in.readInt();
    }

    /**
     * Parcelable requires this public static CREATOR; Android uses it to rebuild BookBean
     * instances and arrays from a parcel.
     */
    public static final Creator<BookBean> CREATOR = new Creator<BookBean>() {
        @Override
        public BookBean createFromParcel(Parcel source) {
            return new BookBean(source);
        }

        @Override
        public BookBean[] newArray(int size) {
            return new BookBean[size];
        }
    };
}
