/*
 * A BookBean that also records its position among favourites. The two-argument constructor copies
 * the listed book fields from an existing BookBean and stores the index. The no-argument
 * constructor leaves every field at BookBean's defaults.
 */
package cn.zenrevik.tingshuweb.bean;

import cn.zenrevik.tingshu.bean.BookBean;

public class FavEntity extends BookBean {

    public int favIndex;

    /**
     * BookBean fields not named here are not copied, and references such as strings are shared
     * with bookBean rather than duplicated.
     */
    public FavEntity(BookBean bookBean,int index) {
        this.mBookId = bookBean.mBookId;
        this.mType = bookBean.mType;
        this.mTitle = bookBean.mTitle;
        this.mArtist = bookBean.mArtist;
        this.mSummary = bookBean.mSummary;
        this.mImgUrl = bookBean.mImgUrl;
        this.mLisCount = bookBean.mLisCount;
        this.mCount = bookBean.mCount;
        this.mIncreaseCount = bookBean.mIncreaseCount;
        this.mChapterCount = bookBean.mChapterCount;
        this.mUpdate = bookBean.mUpdate;
        this.mSubtitle = bookBean.mSubtitle;
        this.mIsDownloaded = bookBean.mIsDownloaded;

        this.favIndex = index;
    }

    public FavEntity(){
        super();
    }
}
