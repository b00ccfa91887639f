/*
 * Full story record, carried by GetStoryDetailRsp at tag 0. It holds identity, cover, title,
 * category and tag lists, description and counters, rank info, and shelf, read, unlock and offline
 * flags. It also holds reading progress and content links. readFrom and writeTo walk tags 0 to 25
 * in the same order, one per field in declaration order. Nested lists and the rank object are read
 * by passing static sample values built once at class load.
 */
package peltetia;

import androidx.annotation.Nullable;

import com.qq.taf.jce.JceStruct;

import dd.JceInputStream;
import dd.JceOutputStream;

import java.util.ArrayList;

public final class StoryItem extends JceStruct {
    private static final long serialVersionUID = 0L;
    @Nullable
    public String StrStoryId = "";
    @Nullable
    public String StrCover = "";//封面
    @Nullable
    public String StrTittle = "";//标题
    @Nullable
    public ArrayList<ClassifyItem> VecClassifyItem = null;//分类
    @Nullable
    public ArrayList<TagItem> VecTagItem = null;//标签
    @Nullable
    public String StrDesc = ""; //描述
    public long UWords = 0;//字数
    @Nullable
    public String StrAuthor = "";//作者
    public long LReadCnt = 0;//阅读量
    public long LCollectCnt = 0;//收藏量
    /**
     * Despite the L prefix this is a float at tag 10. It is read and written through different
     * calls from the long fields.
     */
    public float LScore = 0f; //热度
    @Nullable
    public RankInfo StRankInfo = null;//榜单信息
    public boolean BInShelf = false;//是否收藏
    public boolean BStoryReadAll = false;//是否已读完
    @Nullable
    public String StrContentUrl = "";//全量内容拉取链接
    public long UFreeWords = 0;
    public int EUnlockType = 0;
    public boolean BUnlock = false;//是否解锁
    public boolean BOffline = false;//下架
    public long LReadTime = 0;//阅读时间
    public long UReadDuration = 0; //累计阅读时长
    @Nullable
    public String StrAuthorHeadUrl = "";// 作者头像
    @Nullable
    public String StrPreviewContents = "";//预览内容
    public long LCollectTime = 0;//收藏时间
    public long UReadWords = 0;//累计阅读字数
    @Nullable
    public String strContentCacheKey = ""; //内容缓存key

    public StoryItem()
    {

    }
    /**
     * Static list with one default ClassifyItem, built at class load and shared by every
     * StoryItem; readFrom passes it for tag 3.
     */
    static public ArrayList<ClassifyItem> cache_VecClassifyItem = new ArrayList<ClassifyItem>();

    static {
        ClassifyItem tmpstructItem = new ClassifyItem();
        cache_VecClassifyItem.add(tmpstructItem);
    }
    /**
     * Same pattern for tag 4, with one default TagItem.
     */
    static public ArrayList<TagItem> cache_VecTagItem = new ArrayList<TagItem>();

    static {
        TagItem tmpstructItem = new TagItem();
        cache_VecTagItem.add(tmpstructItem);
    }
    /**
     * Shared default RankInfo passed to the tag-11 read. The rank field itself starts null, so an
     * unset rank is omitted on write.
     */
    static public RankInfo cache_StRankInfo = new RankInfo();
    static public int cache_EUnlockType = 0;
    @Override
    public void readFrom(JceInputStream _is) {
        // Strings take the read result directly, with no default passed in, so each holds whatever
        // the read for its tag returns.
        this.StrStoryId = _is.y( 0, false);
        this.StrCover = _is.y( 1, false);
        this.StrTittle = _is.y( 2, false);
        // The list reads hand over the static samples rather than the current fields, so the
        // fields' previous contents are never passed in.
        this.VecClassifyItem = (ArrayList<ClassifyItem>)_is.h(cache_VecClassifyItem, 3, false);
        this.VecTagItem = (ArrayList<TagItem>)_is.h(cache_VecTagItem, 4, false);
        this.StrDesc = _is.y( 5, false);
        this.UWords = _is.f(this.UWords, 6, false);
        this.StrAuthor = _is.y( 7, false);
        this.LReadCnt = _is.f(this.LReadCnt, 8, false);
        this.LCollectCnt = _is.f(this.LCollectCnt, 9, false);
        this.LScore = _is.d(this.LScore, 10, false);
        this.StRankInfo = (RankInfo) _is.g(cache_StRankInfo, 11, false);
        this.BInShelf = _is.j(this.BInShelf, 12, false);
        this.BStoryReadAll = _is.j(this.BStoryReadAll, 13, false);
        this.StrContentUrl = _is.y( 14, false);
        this.UFreeWords = _is.f(this.UFreeWords, 15, false);
        this.EUnlockType = _is.e(this.EUnlockType, 16, false);
        this.BUnlock = _is.j(this.BUnlock, 17, false);
        this.BOffline = _is.j(this.BOffline, 18, false);
        this.LReadTime = _is.f(this.LReadTime, 19, false);
        this.UReadDuration = _is.f(this.UReadDuration, 20, false);
        this.StrAuthorHeadUrl = _is.y( 21, false);
        this.StrPreviewContents = _is.y( 22, false);
        this.LCollectTime = _is.f(this.LCollectTime, 23, false);
        this.UReadWords = _is.f(this.UReadWords, 24, false);
        this.strContentCacheKey = _is.y( 25, false);

    }@Override
    public void writeTo(JceOutputStream _os) {
        // Write order mirrors readFrom tag for tag. Primitives (counts, flags, times, the float
        // and the unlock type) are always written. Each String, list and object field is written
        // only when non-null, so its tag can be missing.
        if(this.StrStoryId!=null)_os.m(this.StrStoryId, 0);
        if(this.StrCover!=null)_os.m(this.StrCover, 1);
        if(this.StrTittle!=null)_os.m(this.StrTittle, 2);
        if(this.VecClassifyItem!=null)_os.n(this.VecClassifyItem, 3);
        if(this.VecTagItem!=null)_os.n(this.VecTagItem, 4);
        if(this.StrDesc!=null)_os.m(this.StrDesc, 5);
        _os.j(this.UWords, 6);
        if(this.StrAuthor!=null)_os.m(this.StrAuthor, 7);
        _os.j(this.LReadCnt, 8);
        _os.j(this.LCollectCnt, 9);
        _os.h(this.LScore, 10);
        if(this.StRankInfo!=null)_os.k(this.StRankInfo, 11);
        _os.q(this.BInShelf, 12);
        _os.q(this.BStoryReadAll, 13);
        if(this.StrContentUrl!=null)_os.m(this.StrContentUrl, 14);
        _os.j(this.UFreeWords, 15);
        _os.i(this.EUnlockType, 16);
        _os.q(this.BUnlock, 17);
        _os.q(this.BOffline, 18);
        _os.j(this.LReadTime, 19);
        _os.j(this.UReadDuration, 20);
        if(this.StrAuthorHeadUrl!=null)_os.m(this.StrAuthorHeadUrl, 21);
        if(this.StrPreviewContents!=null)_os.m(this.StrPreviewContents, 22);
        _os.j(this.LCollectTime, 23);
        _os.j(this.UReadWords, 24);
        if(this.strContentCacheKey!=null)_os.m(this.strContentCacheKey, 25);

    }
}
