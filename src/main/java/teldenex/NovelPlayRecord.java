/*
 * Wraps one NovelItem under tag 0. writeTo omits it when null, and readFrom decodes it using a
 * blank NovelItem created once at class load as the prototype.
 */
package teldenex;

import androidx.annotation.Nullable;

import com.qq.taf.jce.JceStruct;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import ixlevex.NovelItem;

public final class NovelPlayRecord extends JceStruct {
    private static final long serialVersionUID = 0L;
    public static NovelItem cache_stNovelInfo;
    @Nullable
    public NovelItem stNovelInfo = null; // 小说信息

    public NovelPlayRecord() {
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        if (this.stNovelInfo != null) {
            jceOutputStream.write(this.stNovelInfo, 0);
        }

    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.stNovelInfo = (NovelItem) jceInputStream.read(cache_stNovelInfo, 0, false);
    }

    static {
        cache_stNovelInfo = new NovelItem();
    }
}
