/*
 * Wraps one ChapterItem at tag 0, and writeTo emits nothing when it is null. readFrom passes the
 * static cache_StChapterItem, shared by all instances, into the read and casts the result to
 * ChapterItem.
 */
package obtavex;

import androidx.annotation.Nullable;

import com.qq.taf.jce.JceStruct;

import dd.c_2;
import dd.d_2;

public final class GetChapterDetailRsp extends JceStruct {
    private static final long serialVersionUID = 0L;

    @Nullable
    public ChapterItem StChapterItem = null;

    public static ChapterItem cache_StChapterItem = new ChapterItem();

    @Override
    public void writeTo(d_2 jceOutputStream) {
        ChapterItem chapterItem = this.StChapterItem;
        if (chapterItem != null) {
            jceOutputStream.k(chapterItem, 0);
        }
    }

    @Override
    public void readFrom(c_2 jceInputStream) {
        this.StChapterItem = (ChapterItem) jceInputStream.g(cache_StChapterItem, 0, false);
    }
}
