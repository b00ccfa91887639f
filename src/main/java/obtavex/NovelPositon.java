/*
 * Describes a reading position: a chapter id at tag 0, longs ULine, UReadWordCnt and UReadLoc at
 * tags 1, 3 and 5, a LastPosition string at tag 2 and a boolean at tag 4. ChapterItem holds two of
 * these and keeps static instances of this type for its reads.
 */
package obtavex;

import androidx.annotation.Nullable;

import com.qq.taf.jce.JceStruct;

import dd.c_2;
import dd.d_2;

public final class NovelPositon extends JceStruct {
    private static final long serialVersionUID = 0;

    @Nullable
    public String StrChapterId = "";
    public long ULine = 0;
    @Nullable
    public String LastPosition = "";
    public long UReadWordCnt = 0;
    /**
     * Unlike the other booleans in these structs, BChapterReadAll starts true, and readFrom passes
     * that current value in first.
     */
    public boolean BChapterReadAll = true;
    public long UReadLoc = 0;

    /**
     * ChapterItem's static cache fields are built through this no-arg constructor.
     */
    public NovelPositon() {
    }

    public NovelPositon(String StrChapterId) {
        this.StrChapterId = StrChapterId;
    }

    @Override
    public void readFrom(c_2 jceInputStream) {
        this.StrChapterId = jceInputStream.y(0, false);
        this.ULine = jceInputStream.f(this.ULine, 1, false);
        this.LastPosition = jceInputStream.y(2, false);
        this.UReadWordCnt = jceInputStream.f(this.UReadWordCnt, 3, false);
        this.BChapterReadAll = jceInputStream.j(this.BChapterReadAll, 4, false);
        this.UReadLoc = jceInputStream.f(this.UReadLoc, 5, false);
    }

    @Override
    public void writeTo(d_2 jceOutputStream) {
        String str = this.StrChapterId;
        if (str != null) {
            jceOutputStream.m(str, 0);
        }
        jceOutputStream.j(this.ULine, 1);
        String str2 = this.LastPosition;
        if (str2 != null) {
            jceOutputStream.m(str2, 2);
        }
        jceOutputStream.j(this.UReadWordCnt, 3);
        jceOutputStream.q(this.BChapterReadAll, 4);
        jceOutputStream.j(this.UReadLoc, 5);
    }
}
