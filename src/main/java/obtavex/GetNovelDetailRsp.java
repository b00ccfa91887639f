/*
 * Wraps one NovelItem at tag 0, and writeTo emits nothing when it is null. readFrom passes the
 * static cache_StNovelItem, shared by every instance, into the read and casts the result to
 * NovelItem.
 */
package obtavex;

import androidx.annotation.Nullable;

import com.qq.taf.jce.JceStruct;

import dd.c_2;
import dd.d_2;

public final class GetNovelDetailRsp extends JceStruct {
    private static final long serialVersionUID = 0L;

    @Nullable
    public NovelItem StNovelItem = null;

    public static NovelItem cache_StNovelItem = new NovelItem();

    @Override
    public void writeTo(d_2 jceOutputStream) {
        NovelItem novelItem = this.StNovelItem;
        if (novelItem != null) {
            jceOutputStream.k(novelItem, 0);
        }
    }

    @Override
    public void readFrom(c_2 jceInputStream) {
        this.StNovelItem = (NovelItem) jceInputStream.g(cache_StNovelItem, 0, false);
    }
}
