package lib.app.data.net.api.bean;

import cn.zenrevik.base.bean.Tag;
import cn.zenrevik.tingshu.bean.BookBean;

import app.lib.feature.album.detail.bean.RichItem;

import java.io.Serializable;
import java.util.List;

/** An audio-book album as the album pages list it: name, author, cover and its counts. */
public class AlbumInfo2 implements Serializable {
    private static final long serialVersionUID = 1L;

    private long id;
    private String name;
    private String subTitle;
    private String author;
    private String coverUrl;
    /** The album's link, where it is known by one (a recommendation) rather than by its id. */
    private String url;
    private long playCount;
    private long programCount;
    private long subscriberCount;
    private int commentCount;
    private boolean subscribed;
    /** The album page starts playing as it opens. */
    private boolean autoPlay;
    /** The order its programme list was last shown in. */
    private int sortType;
    /** The server's parameters of its programme list, sent back with each page's request. */
    private String listParam;
    private String category;
    private boolean paid;
    /** The introduction's sections, and the tags shown under it. */
    private List<RichItem> richItems;
    private List<Tag> tagList;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getAuthor() {
        return author;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getPlayCount() {
        return playCount;
    }

    public long getProgramCount() {
        return programCount;
    }

    public long getSubscriberCount() {
        return subscriberCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public String getListParam() {
        return listParam;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public List<RichItem> getRichItems() {
        return richItems;
    }

    public void setRichItems(List<RichItem> richItems) {
        this.richItems = richItems;
    }

    public List<Tag> getTagList() {
        return tagList;
    }

    public void setTagList(List<Tag> tagList) {
        this.tagList = tagList;
    }

    /** The album as the subscriptions keep it. */
    public BookBean toSubscribeInfo() {
        BookBean book = new BookBean();
        book.mBookId = (int) id;
        book.mTitle = name;
        if (author != null) {
            book.mArtist = author;
        }
        book.mImgUrl = coverUrl;
        book.mCount = (int) programCount;
        return book;
    }
}
