/*
 * Holds settings for a floating ad: whether it is visible, whether it uses an inner web view, and
 * its icon and ad URLs. equals and hashCode both cover all four fields, so two instances with the
 * same four values are equal and hash alike. Since all four fields are mutable, changing one after
 * the object is placed in a hash-based set or map leaves it under its old hash.
 */
package cn.zenrevik.base.bean;

public class FloatAdInfo {
    private boolean visible;
    private boolean useInnerWebView;
    private String iconUrl;
    private String adUrl;

    public String getAdUrl() {
        return adUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public boolean isUseInnerWebView() {
        return useInnerWebView;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }

    @Override
    public boolean equals(Object obj) {

        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Exact class comparison rather than instanceof, so an instance of any subclass never
        // equals a FloatAdInfo.
        if (FloatAdInfo.class != obj.getClass()) {
            return false;
        }
        FloatAdInfo other = (FloatAdInfo) obj;
        // Null-safe comparison: both URLs null counts as equal, and only one null counts as
        // unequal; iconUrl below follows the same rule.
        if (adUrl == null) {
            if (other.adUrl != null) {
                return false;
            }
        } else if (!adUrl.equals(other.adUrl)) {
            return false;
        }
        if (iconUrl == null) {
            if (other.iconUrl != null) {
                return false;
            }
        } else if (!iconUrl.equals(other.iconUrl)) {
            return false;
        }
        if (useInnerWebView != other.useInnerWebView) {
            return false;
        }
        if (visible != other.visible) {
            return false;
        }
        return true;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setUseInnerWebView(boolean useInnerWebView) {
        this.useInnerWebView = useInnerWebView;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public int hashCode() {
        // Uses the usual multiply-by-31 fold, mapping each boolean to 1231 or 1237. For both URLs
        // null and both flags false, the result goes 31, 961, 31028 and then 963105.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((adUrl == null) ? 0 : adUrl.hashCode());
        result = prime * result + ((iconUrl == null) ? 0 : iconUrl.hashCode());
        result = prime * result + (useInnerWebView ? 1231 : 1237);
        result = prime * result + (visible ? 1231 : 1237);
        return result;
    }

    @Override
    public String toString() {
        // Null fields print as the text null, and the labels carry an m prefix that the field
        // names lack.
        return "FloatAdInfo [mVisible=" + visible + ", mUseInnerWebView=" + useInnerWebView
                + ", mIconUrl=" + iconUrl + ", mAdUrl=" + adUrl + "]";
    }

}
