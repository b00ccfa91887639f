/*
 * Four strings for a side-bar VIP entry, title, link, icon and subtitle, each with a getter and
 * setter that store and return the value unchanged; unset fields read as null.
 */
package cn.zenrevik.base.bean;

/**
 * 侧边栏vip信息对象
 */

public class KwSideBarVIPInfo {

    private String title; //标题
    private String link; //跳转链接
    private String icon; //图标url
    private String subtitle; //副标题

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public String getIcon() {
        return icon;
    }

    public String getSubtitle() {
        return subtitle;
    }


    public void setTitle(String title) {
        this.title = title;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
}
