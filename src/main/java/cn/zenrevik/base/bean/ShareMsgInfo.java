/*
 * Serializable share payload: title, content, image and link, plus optional thumbnail,
 * description, extra data, cover, app id, expiry and mini-program target. The two constructors
 * fill different subsets, and every other field stays null or 0 until its setter runs.
 * setMiniProgram is the only way to set appType and the two mini-program fields.
 */
package cn.zenrevik.base.bean;

import java.io.Serializable;

/**
 * 分享内容的实体类。
 */

public class ShareMsgInfo implements Serializable {
    /**
     * Fixed version id, so serialized share objects stay readable after class changes that keep
     * the same fields.
     */
    private static final long serialVersionUID = -2944754246810759484L;
    /**
     * Public and defaulted to -1, meaning no mode has been chosen; it has no getter or setter, so
     * callers read and write it directly.
     */
    public int shareMode = -1;
    private int shareType;
    private String title;
    private String content;
    private String summary;
    private String description;
    private String imageUrl;
    private String thumbnail;
    private String link;
    private String appId;
    private String extra;
    /**
     * 0 until setExpireTime is called; the class gives the value no unit of its own.
     */
    private long expireTime;
    /**
     * null unless setMiniProgram ran, which sets it to "miniapp".
     */
    private String appType;
    private String miniProgramUserName;
    private String miniProgramPath;
    private String coverUrl;

    /**
     * Fills only the four basic fields and stores feedLink as link; thumbnail, description and
     * extra stay null.
     */
    public ShareMsgInfo(String title, String content, String imageUrl, String feedLink) {
        this.title = title;
        this.content = content;
        this.imageUrl = imageUrl;
        this.link = feedLink;
    }

    /**
     * Fills the basic fields plus thumbnail, description and extra. linkUrl is stored as link, the
     * same field the four-argument form fills.
     */
    public ShareMsgInfo(String title, String content, String imageUrl, String linkUrl, String thumbnail, String description, String extra) {
        this.title = title;
        this.content = content;
        this.imageUrl = imageUrl;
        this.link = linkUrl;
        this.thumbnail = thumbnail;
        this.description = description;
        this.extra = extra;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Marks the share as a mini-program share. The path comes before the user name in the argument
     * list, the reverse of the field order, so swapped arguments compile without error.
     */
    public void setMiniProgram(String miniProgramPath, String miniProgramUserName) { //小程序
        this.appType = "miniapp";
        this.miniProgramUserName = miniProgramUserName;
        this.miniProgramPath = miniProgramPath;
    }

    public String getContent() {
        return this.content;
    }

    public String getSummary() {
        return this.summary;
    }

    public int getShareType() {
        return this.shareType;
    }

    public String getLink() {
        return this.link;
    }

    public String getMiniProgramUserName() {
        return this.miniProgramUserName;
    }

    public String getMiniProgramPath() {
        return this.miniProgramPath;
    }

    public String getCoverUrl() {
        return this.coverUrl;
    }

    public String getAppId() {
        return this.appId;
    }

    /**
     * Returns 0 when no expiry was set.
     */
    public long getExpireTime() {
        return this.expireTime;
    }

    public String getExtra() {
        return this.extra;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public String getTitle() {
        return this.title;
    }

    public String getThumbnail() {
        return this.thumbnail;
    }

    public String getDescription() {
        return this.description;
    }

    /**
     * Returns null unless setMiniProgram was called.
     */
    public String getAppType() {
        return this.appType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Replaces the thumbnail set by the seven-argument constructor, if any.
     */
    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

}
