/*
 * Thirteen fields at tags 0 to 12: strings, two nested NovelPositon structs, two longs, an int and
 * two booleans. readFrom assigns every field in tag order, and writeTo emits them in the same
 * order. On write, reference fields are skipped when null and primitives are always emitted.
 * NovelItem holds one of these at its tag 13, and GetChapterDetailRsp holds one at tag 0.
 */
package obtavex;

import androidx.annotation.Nullable;

import com.qq.taf.jce.JceStruct;

import dd.c_2;
import dd.d_2;

public final class ChapterItem extends JceStruct {
    private static final long serialVersionUID = 0L;

    @Nullable
    public String StrChapterId = "";
    @Nullable
    public String StrTitle = "";
    @Nullable
    public NovelPositon StNovelPositon = null;
    @Nullable
    public NovelPositon StReadedPositon = null;
    public long ULocation = 0;
    public long UWords = 0;
    @Nullable
    public String StrUrl = "";
    @Nullable
    public String StrNovelId = "";
    @Nullable
    public String StrDesc = "";
    public int EUnlockType = 0;
    public boolean BUnlock = false;
    public boolean BOffline = false;
    @Nullable
    public String strPreviewContents = "";

    /**
     * These static instances are shared by every ChapterItem and are passed into the nested reads
     * at tags 2 and 3. The returned value is cast to NovelPositon and stored.
     */
    public static NovelPositon cache_StNovelPositon = new NovelPositon();
    public static NovelPositon cache_StReadedPositon = new NovelPositon();
    public static int cache_EUnlockType;

    @Override
    public void readFrom(c_2 jceInputStream) {
        this.StrChapterId = jceInputStream.y(0, false);
        this.StrTitle = jceInputStream.y(1, false);
        this.StNovelPositon = (NovelPositon) jceInputStream.g(cache_StNovelPositon, 2, false);
        this.StReadedPositon = (NovelPositon) jceInputStream.g(cache_StReadedPositon, 3, false);
        // For primitive fields, the current value is passed in first. On a fresh object that value
        // is the initializer, for example 0 for ULocation or false for BUnlock.
        this.ULocation = jceInputStream.f(this.ULocation, 4, false);
        this.UWords = jceInputStream.f(this.UWords, 5, false);
        this.StrUrl = jceInputStream.y(6, false);
        this.StrNovelId = jceInputStream.y(7, false);
        this.StrDesc = jceInputStream.y(8, false);
        this.EUnlockType = jceInputStream.e(this.EUnlockType, 9, false);
        this.BUnlock = jceInputStream.j(this.BUnlock, 10, false);
        this.BOffline = jceInputStream.j(this.BOffline, 11, false);
        this.strPreviewContents = jceInputStream.y(12, false);
    }

    @Override
    public void writeTo(d_2 jceOutputStream) {
        String str = this.StrChapterId;
        if (str != null) {
            jceOutputStream.m(str, 0);
        }
        String str2 = this.StrTitle;
        if (str2 != null) {
            jceOutputStream.m(str2, 1);
        }
        // Both NovelPositon fields start null, so unless they are set or read, writeTo adds
        // nothing for tags 2 and 3.
        NovelPositon novelPositon = this.StNovelPositon;
        if (novelPositon != null) {
            jceOutputStream.k(novelPositon, 2);
        }
        NovelPositon novelPositon2 = this.StReadedPositon;
        if (novelPositon2 != null) {
            jceOutputStream.k(novelPositon2, 3);
        }
        // The longs, the int and the booleans have no null check and are written on every call,
        // defaults included. For example, a new item emits false for BUnlock at tag 10.
        jceOutputStream.j(this.ULocation, 4);
        jceOutputStream.j(this.UWords, 5);
        String str3 = this.StrUrl;
        if (str3 != null) {
            jceOutputStream.m(str3, 6);
        }
        String str4 = this.StrNovelId;
        if (str4 != null) {
            jceOutputStream.m(str4, 7);
        }
        String str5 = this.StrDesc;
        if (str5 != null) {
            jceOutputStream.m(str5, 8);
        }
        jceOutputStream.i(this.EUnlockType, 9);
        jceOutputStream.q(this.BUnlock, 10);
        jceOutputStream.q(this.BOffline, 11);
        String str6 = this.strPreviewContents;
        if (str6 != null) {
            jceOutputStream.m(str6, 12);
        }
    }
}
