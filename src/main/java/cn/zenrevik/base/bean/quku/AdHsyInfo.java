/*
 * An ad entry built on AppInfo and typed AD_AR. It keeps its own subtitle, stores the value passed
 * to setTag as a deep link, and holds display fields for the ad.
 */
package cn.zenrevik.base.bean.quku;

public class AdHsyInfo extends AppInfo {
    public static final String HSY_TYPE="HSY";

    private String adName = "";
    private String description = "";
    private String iconUrl;
    private String deeplink;
    private boolean clickable;
    private boolean visible;
    private String subtitle3="";

    public int sortOrder=0;

    /**
     * Reads subtitle3, which starts as an empty string, instead of the base subtitle field.
     */
    @Override
    public String getSubtitle() {
        return subtitle3;
    }

    @Override
    public void setSubtitle(String subtitle) {
        this.subtitle3 = subtitle;
    }

    /**
     * The value lands in deeplink, so getDeeplink returns it. The inherited getTag still reads the
     * base tag field, which this override leaves untouched.
     */
    @Override
    public void setTag(String tag) {
        this.deeplink= tag;
    }

    public AdHsyInfo() {
        super(AD_AR);
    }

    public String getDescription() {
        return description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getAdName() {
        return adName;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public boolean isClickable() {
        return clickable;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setAdName(String adName) {
        this.adName = adName;
    }
}
