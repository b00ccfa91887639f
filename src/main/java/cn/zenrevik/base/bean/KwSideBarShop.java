/*
 * Six strings for a side-bar entry: link URL, link mode, icon URL, shop title, net title and
 * ipopmode. Each is stored and returned unchanged by its accessors, and toString prints all six in
 * one bracketed line.
 */
package cn.zenrevik.base.bean;

public class KwSideBarShop {
    private String linkUrl;
    private String linkMode;
    private String iconUrl;
    private String shopTitle;
    private String ipopmode;
    private String netTitle;

    public String getIconUrl() {
        return iconUrl;
    }

    public String getIpopmode() {
        return ipopmode;
    }

    public String getLinkMode() {
        return linkMode;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getNetTitle() {
        return netTitle;
    }

    public String getShopTitle() {
        return shopTitle;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setIpopmode(String ipopmode) {
        this.ipopmode = ipopmode;
    }

    public void setLinkMode(String linkMode) {
        this.linkMode = linkMode;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setNetTitle(String netTitle) {
        this.netTitle = netTitle;
    }

    public void setShopTitle(String shopTitle) {
        this.shopTitle = shopTitle;
    }

    @Override
    public String toString() {
        // The labels IconUrl, ShopTitle and NetTitle are capitalized unlike their field names, and
        // null fields appear as the text null.
        return "KwSideBarShop [linkUrl=" + linkUrl + ", linkMode=" + linkMode + ", IconUrl=" + iconUrl
                + ", ShopTitle=" + shopTitle + ", ipopmode=" + ipopmode + ", NetTitle=" + netTitle
                + "]";
    }

}
