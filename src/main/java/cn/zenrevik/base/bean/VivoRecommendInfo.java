/*
 * A holder for one recommendation entry: its link, title, subtitle and image URL, plus two
 * booleans. All values stay null or false until their setters are called.
 */
package cn.zenrevik.base.bean;

/**
 * VIVO推荐项信息。
 */
public class VivoRecommendInfo {
    private String linkUrl;
    private String title;
    private String subtitle;
    private String imageUrl;

    /**
     * isEnabled is read with isEnabled() and written with setEnabled. hasRecommend() lacks the is
     * or get prefix, so JavaBeans-style introspection will not pair it with setHasRecommend as a
     * property.
     */
    private boolean isEnabled;
    private boolean hasRecommend;

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public boolean hasRecommend() {
        return hasRecommend;
    }

    public void setEnabled(boolean enabled) {
        isEnabled = enabled;
    }

    public void setHasRecommend(boolean hasRecommend) {
        this.hasRecommend = hasRecommend;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
