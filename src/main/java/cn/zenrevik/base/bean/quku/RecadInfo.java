/*
 * An app entry tagged "recad", or tagged with a caller-given type, that adds an icon link and a
 * label, both starting null. Three size names are public static strings assigned in a static
 * block, so other code can overwrite them.
 */
package cn.zenrevik.base.bean.quku;

public class RecadInfo extends AppInfo {

    public static String SIZE_LONG;
    public static String SIZE_NONE;
    public static String SIZE_SMALL;
    private String iconUrl;
    private String label;

    static {
        SIZE_SMALL = "small";
        SIZE_LONG = "long";
        SIZE_NONE = "none";
    }

    public RecadInfo() {
        super("recad");
        this.label = null;
        this.iconUrl = null;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public String getLabel() {
        return this.label;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public RecadInfo(String type) {
        super(type);
        this.label = null;
        this.iconUrl = null;
    }
}
