/*
 * Plain data holder that adds title, subtitle, cover url, summary, author and type id to BookBean.
 * The fields are public and are also exposed through getters and setters that read or assign them
 * directly.
 */
package cn.zenrevik.tingshu.entity;

import cn.zenrevik.tingshu.bean.BookBean;

public class SpecialBean extends BookBean{

    public String title;
    public String subtitle;
    public String coverUrl;
    public String summary;
    public String author;
    /**
     * Stays 0 until set.
     */
    public int typeId;


    public int getTypeId() {
        return typeId;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getSummary() {
        return summary;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
