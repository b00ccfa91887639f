/*
 * Twenty fields at tags 0 to 19: strings, long counters, a float score, booleans, two lists, and
 * nested RankInfo and ChapterItem structs. readFrom assigns all twenty in tag order, and writeTo
 * emits them in that same order, so a field's tag must agree across the two methods. On write,
 * reference fields are skipped when null and primitives are always emitted. List and nested reads
 * receive static template objects shared by every NovelItem.
 */
package obtavex;

import androidx.annotation.Nullable;

import com.qq.taf.jce.JceStruct;

import dd.c_2;
import dd.d_2;

import java.util.ArrayList;

public final class NovelItem extends JceStruct {
    private static final long serialVersionUID = 0L;

    @Nullable
    public String StrNovelId = "";
    @Nullable
    public String StrCover = "";
    @Nullable
    public String StrTittle = "";
    @Nullable
    public ArrayList<ClassifyItem> VecClassifyItem = null;
    @Nullable
    public ArrayList<TagItem> VecTagItem = null;
    @Nullable
    public String StrNovelStatus = "";
    @Nullable
    public String StrDesc = "";
    public long UWords = 0;
    @Nullable
    public String StrAuthor = "";
    public long LReadCnt = 0;
    public long LCollectCnt = 0;
    public float LScore = 0.0f;
    @Nullable
    public RankInfo StRankInfo = null;
    @Nullable
    public ChapterItem StLastChapterItem = null;
    public boolean BInShelf = false;
    public boolean BNovelReadAll = false;
    public long UChapterNum = 0;
    public boolean BOffline = false;
    @Nullable
    public String StrDirectoryFileUrl = "";
    @Nullable
    public String StrDirectoryFileMd5 = "";

    /**
     * Each list template gets one default element from the static block after it. The block runs
     * when the class loads, and the lists are shared by all instances.
     */
    public static ArrayList<ClassifyItem> cache_VecClassifyItem = new ArrayList<>();

    static {
        cache_VecClassifyItem.add(new ClassifyItem());
    }

    public static ArrayList<TagItem> cache_VecTagItem = new ArrayList<>();

    static {
        cache_VecTagItem.add(new TagItem());
    }

    /**
     * These are single shared templates for the nested reads at tags 12 and 13. Building a
     * ChapterItem here also initializes ChapterItem's own static NovelPositon templates.
     */
    public static RankInfo cache_StRankInfo = new RankInfo();
    public static ChapterItem cache_StLastChapterItem = new ChapterItem();

    @Override
    public void readFrom(c_2 jceInputStream) {
        this.StrNovelId = jceInputStream.y(0, false);
        this.StrCover = jceInputStream.y(1, false);
        this.StrTittle = jceInputStream.y(2, false);
        // These are unchecked raw casts, so the element type of each returned list is not checked
        // here.
        this.VecClassifyItem = (ArrayList) jceInputStream.h(cache_VecClassifyItem, 3, false);
        this.VecTagItem = (ArrayList) jceInputStream.h(cache_VecTagItem, 4, false);
        this.StrNovelStatus = jceInputStream.y(5, false);
        this.StrDesc = jceInputStream.y(6, false);
        this.UWords = jceInputStream.f(this.UWords, 7, false);
        this.StrAuthor = jceInputStream.y(8, false);
        this.LReadCnt = jceInputStream.f(this.LReadCnt, 9, false);
        this.LCollectCnt = jceInputStream.f(this.LCollectCnt, 10, false);
        // LScore is the only float. It uses d here and h in writeTo, rather than the f and j pair
        // used for the longs, so changing its type means updating both calls.
        this.LScore = jceInputStream.d(this.LScore, 11, false);
        this.StRankInfo = (RankInfo) jceInputStream.g(cache_StRankInfo, 12, false);
        this.StLastChapterItem = (ChapterItem) jceInputStream.g(cache_StLastChapterItem, 13, false);
        this.BInShelf = jceInputStream.j(this.BInShelf, 14, false);
        this.BNovelReadAll = jceInputStream.j(this.BNovelReadAll, 15, false);
        this.UChapterNum = jceInputStream.f(this.UChapterNum, 16, false);
        this.BOffline = jceInputStream.j(this.BOffline, 17, false);
        this.StrDirectoryFileUrl = jceInputStream.y(18, false);
        this.StrDirectoryFileMd5 = jceInputStream.y(19, false);
    }

    @Override
    public void writeTo(d_2 jceOutputStream) {
        String str = this.StrNovelId;
        if (str != null) {
            jceOutputStream.m(str, 0);
        }
        String str2 = this.StrCover;
        if (str2 != null) {
            jceOutputStream.m(str2, 1);
        }
        String str3 = this.StrTittle;
        if (str3 != null) {
            jceOutputStream.m(str3, 2);
        }
        // Each list is written whole at tags 3 and 4 only when non-null. An empty but non-null
        // list still passes the check.
        ArrayList<ClassifyItem> arrayList = this.VecClassifyItem;
        if (arrayList != null) {
            jceOutputStream.n(arrayList, 3);
        }
        ArrayList<TagItem> arrayList2 = this.VecTagItem;
        if (arrayList2 != null) {
            jceOutputStream.n(arrayList2, 4);
        }
        String str4 = this.StrNovelStatus;
        if (str4 != null) {
            jceOutputStream.m(str4, 5);
        }
        String str5 = this.StrDesc;
        if (str5 != null) {
            jceOutputStream.m(str5, 6);
        }
        // The counters, UChapterNum and the booleans have no null check and are emitted with their
        // current values, for example 0 and false on a new instance.
        jceOutputStream.j(this.UWords, 7);
        String str6 = this.StrAuthor;
        if (str6 != null) {
            jceOutputStream.m(str6, 8);
        }
        jceOutputStream.j(this.LReadCnt, 9);
        jceOutputStream.j(this.LCollectCnt, 10);
        jceOutputStream.h(this.LScore, 11);
        RankInfo rankInfo = this.StRankInfo;
        if (rankInfo != null) {
            jceOutputStream.k(rankInfo, 12);
        }
        ChapterItem chapterItem = this.StLastChapterItem;
        if (chapterItem != null) {
            jceOutputStream.k(chapterItem, 13);
        }
        jceOutputStream.q(this.BInShelf, 14);
        jceOutputStream.q(this.BNovelReadAll, 15);
        jceOutputStream.j(this.UChapterNum, 16);
        jceOutputStream.q(this.BOffline, 17);
        String str7 = this.StrDirectoryFileUrl;
        if (str7 != null) {
            jceOutputStream.m(str7, 18);
        }
        String str8 = this.StrDirectoryFileMd5;
        if (str8 != null) {
            jceOutputStream.m(str8, 19);
        }
    }
}
