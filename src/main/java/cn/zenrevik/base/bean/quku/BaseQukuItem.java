/*
 * The common base for catalog entries: a serializable set of display, sharing, ordering and flag
 * fields keyed by a string type. The type comes from the constructor, or is BASE for the
 * no-argument form, and is read back through getType2. It drives behavior such as getDisplayName
 * and the music filtering in BaseQukuItemList. Several getters normalize lazily and store the
 * result: getKeywords and getExtraData turn null into "", getDisplayName caches its text, and
 * isHotByTag caches a derived flag. As a result, the order of setter and getter calls affects what
 * is returned.
 */
package cn.zenrevik.base.bean.quku;

import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.zenrevik.base.bean.shieldadinfo.BaseShieldItemInfo;
import cn.zenrevik.base.utils.StringUtils;
import cn.zenrevik.ui.online.section.CacheManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BaseQukuItem implements Serializable {

    /**
     * An explicit value, so the serialization compatibility check does not depend on the hash Java
     * would otherwise compute from the class shape.
     */
    private static final long serialVersionUID = 1095724176075681546L;
    /**
     * Type strings stored in the type field. Subclasses pass one to the constructor, and checks
     * compare with equals, so case and exact spelling matter; for example, SONG_LIST is "Songlist"
     * while BaseQukuItemList.DEFAULT_SONGLIST_TYPE is "songlist".
     */
    public static final String TYPE_CODE_6 = "6";
    public static final String TYPE_CODE_8="8";
    public static final String TYPE_CODE_13="13";
    public static final String TYPE_CODE_14 = "14";
    public static final String ROOT = "root";
    public static final String MUSIC = "music";
    public static final String ALBUM = "album";
    public static final String ARTIST = "artist";
    public static final String LIST = "list";
    public static final String SONG_LIST = "Songlist";
    public static final String APP = "app";
    public static final String RADIO = "radio";
    public static final String MV = "mv";
    public static final String SRC_LIST = "src_list";
    public static final String QZ_LIST = "qz_list";
    public static final String TV_LIST = "tvlist";
    public static final String TAB = "tab";
    public static final String KSONG = "ksong";
    public static final String AD = "ad";
    public static final String INNER_LINK = "innerlink";
    public static final String INNER_LINK_LIST = "innerlinklist";
    public static final String RECOMMEND = "recommend";
    public static final String FOCUS_SKIN = "focusskin";
    public static final String SKIN = "skin";
    public static final String LIVE_FRAGMENT = "livefrag";
    public static final String SONG_FRAGMENT = "songfrag";
    public static final String MINE_FRAGMENT = "minefrag";
    public static final String BILLBOARD = "Billboard";
    public static final String SONG_LIST_RCM = "Songlist_rcm";
    public static final String NOWPLAY_SIMILAR_SONGLIST_TYPE = "TYPE_NOWPLAY_SIMILAR_SONGLIST";
    public static final String NOWPLAY_SIMILAR_MUSICLIST_TYPE= "TYPE_NOWPLAY_SIMILAR_MUSICLIST";
    public static final String ARTIST_CATE = "artistCate";
    public static final String VIDEO_FEED_LIST = "video_feed_list";
    public static final String VIDEO_SHOW_LIST = "video_show_list";
    public static final String ALBUM_LIST = "albumlist";
    public static final String GAME_LIST="gamelist";
    public static final String BASE="base";
    public static final String LOCAL ="local";
    public static final String AUTO_TAG ="autotag";
    public static final String KU_BILLBOARD ="kubillboard";
    public static final String CHILD_INFO ="child_info";
    public static final String CATEGORY_SONGLIST = "category_songlist";
    public static final String SIGN_IN="sign_in";
    public static final String BIND_NEW="bind_new";//新用户绑定
    public static final String HEAD_IMG="headimg";//头像
    public static final String CD_BAG="cd_bag";
    public static final String HIT_BILLBOARD="hitbillboard";
    public static final String KSING_SONG_LIST="ksing_song_list";//卡拉ok
    public static final String KSING_OMNIBUS = "ksing_omnibus";//卡拉ok

    public static final String GAME_HALL="game_hall";//游戏大厅
    public static final String EXT_MV="ext_mv";//mv
    public static final String GAME="game";//游戏
    /**
     * This value and RADIO_LIST begin with a space, so a comparison must include the space to
     * match them.
     */
    public static final String KSING_HALL=" ksing_hall";
    public static final String RADIO_LIST=" radio_list";
    public static final String FEED_BIBI="feed_bibi";
    public static final String GAME_NODE="game_node";
    public static final String COMMENT = "comment";
    public static final String GAME_H5_JUMP="game_h5jump";
    public static final String KSING_WORK = "ksing_work";
    public static final String PICTORIAL = "pictorial";//画报
    public static final String WEB_ACTIVITY = "web_activity";
    public static final String GAME_NATIVE_JUMP="game_nativejump";
    public static final String BIBI_RECOMMEND = "bibi_recommend";
    public static final String USER_INFO="user_info";
    public static final String GAME_INFO = "game_info";
    public static final String SEARCH_SHOWAD = "search_showad";
    public static final String GAME_ENTRANCE = "game_entrance";
    public static final String REC_AD = "recad";
    public static final String AD_AR = "ad_ar";
    public static final String SECTION = "section";
    public static final String SOURCE = "source";
    public static final String SHOW2 = "show2";
    public static final String PAN_CONTENT = "pancontent";
    public static final String CHANNEL = "channel";
    public static final String RING_PLAYLIST = "ringpl";
    public static final String MV_PLAYLIST = "mvpl";
    public static final String FEED_SHOW = "feed_show";
    public static final String UNICOM_BAG = "unicombag";
    public static final String LIBRARY = "library";
    public static final String SQUARE = "square";
    public static final String RING = "ring";
    public static final String PGC_IP = "feed_pgc";


    /**
     * Protected so that BaseQukuItemList can read and write it directly in its overrides.
     */
    protected long id = 0;
    /**
     * Set by BaseQukuItemList.addChild to the list the item was added to. It is not transient, so
     * serializing a child also writes its parent list and, through that list, the siblings.
     */
    private BaseQukuItemList parentList = null;
    private String name = null;
    private String detailTitle = null;
    private String type = null;
    private String bannerUrl = null;
    private String tag = null;
    private int count;
    private String keywords = null;
    private String backgroundUrl = null;
    private String summary = null;
    /**
     * Transient, so serialization skips it and a deserialized item has a null thumbnail until
     * setThumbnail is called again.
     */
    private transient Bitmap thumbnail;
    /**
     * Not transient, so default serialization writes this object along with the item.
     */
    private BaseShieldItemInfo shieldInfo;
    private long timestamp;
    private boolean valid;
    private String genre;
    private boolean hidden;
    private String extraInfo;
    private boolean hot;
    private int order;
    private boolean hotByTag;
    private boolean online;
    private String title;
    private String displayName;
    private String extraData;
    private String moduleType;
    private String moduleTag;
    private String shortDesc;
    /**
     * remark and subtitle start as empty strings, so their getters return "" rather than null
     * unless a setter stores null.
     */
    private String remark = "";
    private String sourceName;
    private String playUrl;
    private String shareTitle;
    private String shareContent;
    private String shareUrl;
    private String catalog;
    private String subtitle = "";
    private String cover;
    private String detailUrl;
    /**
     * Not transient either; it is written with the item during default serialization.
     */
    private CacheManager provider;
    private String logo = null;
    private String extraUrl = null;
    /**
     * -1 until setOrderNum is called, which separates an unset order from a real 0.
     */
    private int orderNum = -1;
    private String pageUrl;
    /**
     * The initial capacity of 6 only sizes the backing array. addTag appends without checking for
     * duplicates or null, and getTagList hands out this same list.
     */
    private List<String> tagList = new ArrayList<String>(6);
    private long expireTime;
    private boolean flagged;
    private int weight;
    private String imageUrl = null;
    private String ownerName;
    private String author;
    public boolean checkable;
    public boolean selected;
    public String sortKey;

    /**
     * The given type is stored as-is, including null. getDisplayName calls equals on it, so it
     * must be non-null while no display name is cached.
     */
    public BaseQukuItem(String type){
        this.type = type;
    }

    public String getAuthor() {
        return author;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getModuleType() {
        return moduleType;
    }

    public void setModuleType(String moduleType) {
        this.moduleType = moduleType;
    }

    public String getModuleTag() {
        return moduleTag;
    }

    public void setModuleTag(String moduleTag) {
        this.moduleTag = moduleTag;
    }

    public String getRemark() {
        return remark;
    }

    public void setShortDesc(String shortDesc) {
        this.shortDesc = shortDesc;
    }

    public String getShortDesc() {
        return shortDesc;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public CacheManager getProvider() {
        return provider;
    }

    public void setProvider(CacheManager provider) {
        this.provider = provider;
    }

    public BaseQukuItemList getParentList() {
        return parentList;
    }

    public void setParentList(BaseQukuItemList parentList) {
        this.parentList = parentList;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType2() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getCatalog() {
        return catalog;
    }

    public void setCatalog(String catalog) {
        this.catalog = catalog;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getExtraUrl() {
        return extraUrl;
    }

    public void setExtraUrl(String extraUrl) {
        this.extraUrl = extraUrl;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public boolean isHot() {
        return hot;
    }

    public boolean isOnline() {
        return online;
    }

    public boolean isValid() {
        return valid;
    }

    public void addTag(String tag){
        tagList.add(tag);
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setShieldInfo(BaseShieldItemInfo shieldInfo) {
        this.shieldInfo = shieldInfo;
    }

    public String getLogo() {
        return logo;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public BaseShieldItemInfo getShieldInfo() {
        return this.shieldInfo;
    }

    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public String getTag() {
        return tag;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public int getCount() {
        return count;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    /**
     * Null is replaced by "" and stored, so keywords stays non-null after this call until
     * setHotByTag(false) clears it.
     */
    public String getKeywords() {
        if (this.keywords == null) {
            this.keywords = "";
        }
        return keywords;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getCover() {
        return cover;
    }

    public void setHot(boolean hot) {
        this.hot = hot;
    }

    public List<String> getTagList() {
        return tagList;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public String getExtraInfo(){
        return this.extraInfo;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    /**
     * Turning the flag off also drops the keywords, so a following isHotByTag sees an empty string
     * and returns false. Keywords that must survive have to be set after this call.
     */
    public void setHotByTag(boolean hotByTag) {
        this.hotByTag = hotByTag;
        if (!hotByTag) {
            this.keywords = null;
        }
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    /**
     * Only input that StringUtils.isNumeric accepts changes id; anything else leaves the previous
     * id in place. BaseQukuItemList overrides this with a parse that falls back to -1.
     */
    public void setIdFromString(String id) {
        if (StringUtils.isNumeric(id))
            this.id = new Long(id);
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public String getDetailTitle() {
        return detailTitle;
    }

    public void setDetailTitle(String detailTitle) {
        this.detailTitle = detailTitle;
    }


    /**
     * Computed once and cached. For BILLBOARD or TAB items with a non-empty title field, every "于"
     * and "更新" is removed and "更新" is appended, so "于周一更新" becomes "周一更新". All other cases store
     * "". Because "" is cached too, a title or type set after the first call is ignored.
     */
    public String getDisplayName() {
        if (this.displayName == null) {
            if (type.equals(BILLBOARD) || type.equals(TAB)) {
                if (!TextUtils.isEmpty(title)) {
                    this.displayName = title.replace("于", "").replace("更新", "") + "更新";
                }
            }
        }
        if (this.displayName == null) {
            this.displayName = "";
        }

        return displayName;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getWeight() {
        return weight;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    /**
     * Wraps the keywords as "|keywords|" in upper case and looks for a whole "|HOT|" entry.
     * "new|hot" becomes "|NEW|HOT|" and matches; "hottest" becomes "|HOTTEST|" and does not. A
     * match also sets hotByTag, so the flag stays true after the keywords change, until
     * setHotByTag(false).
     */
    public boolean isHotByTag() {
        if (this.keywords == null) {
            this.keywords = "";
        }
        if (("|" + this.keywords + "|").toUpperCase().indexOf("|HOT|") >= 0) {
            this.hotByTag = true;
            return true;
        } else {
            return hotByTag;
        }
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Like getKeywords, stores "" in place of null on the first read.
     */
    public String getExtraData() {
        if (this.extraData == null) {
            this.extraData = "";
        }
        return extraData;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setOnline(boolean isOnline){
        this.online = isOnline;
    }
    @Override
    public String toString() {
        return "BaseQukuItem{" +
                ", name='" + name + '\'' +
                ", id=" + id +
                ", qukuItemType='" + type + '\'' +
                ", moduleType='" + moduleTag + '\'' +
                '}';
    }

    /**
     * Items built this way are typed BASE.
     */
    public BaseQukuItem() {
        this.type = BASE;
    }
}
