/*
 * Recently played book: the book record plus chapter, play position, play count and last access
 * time, with equality by book id.
 */
package cn.zenrevik.tingshu.bean;

public class RecentBean extends BookBean {
    private static final long serialVersionUID = 1L;

    public int mRid;

    /**
     * 章节索引
     */
    public int mIndex;

    /**
     * 播放时间位置
     */
    public int mPosition;

    /**
     * 收听此书次数
     */
    public int mPlayCount;

    /**
     * 最后访问时间
     */
    public int mLastAccessTime;

    public String mNote; // 笔记

    @Override
    public String toString() {
        return "RecentBean [mRid=" + mRid + ", mTitle=" + mTitle + ", mIndex=" + mIndex
                + ", mPosition=" + mPosition + ", mLastAccessTime=" + mLastAccessTime + "]";
    }

    @Override
    public boolean equals(Object o) {
        // RecentBeans with the same mBookId are equal, e.g. two entries for book 42 at different
        // positions; other objects use inherited equality.
        if (o instanceof RecentBean) {
            return this.mBookId == ((RecentBean) o).mBookId;
        }

        return super.equals(o);
    }

    // 与 equals 一致：按书籍 id 计算
    @Override
    public int hashCode() {
        return mBookId;
    }
}
