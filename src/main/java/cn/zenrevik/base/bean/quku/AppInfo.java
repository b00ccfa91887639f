/*
 * An app item that is typed APP when built without arguments. The type-taking constructor lets ad
 * subclasses reuse its package, name, version and enabled fields under their own type.
 */
package cn.zenrevik.base.bean.quku;

import android.text.TextUtils;

public class AppInfo extends BaseQukuItem {

    private String packageName = null;
    private String appName = null;
    private boolean enabled = true;
    private String versionName = "";
    public static String ACTION_DOWNLOAD="download";
    public static String ACTION_OPEN="open";
    public static String ACTION_INNER="inner";
    public boolean autoInstall;

    public AppInfo(){
        super(APP);
    }

    public String getVersionName() {
        return versionName;
    }

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    /**
     * Defaults to true and stays true for null or empty input. Otherwise Boolean.parseBoolean
     * gives true only for "true" in any letter case, so "TRUE" gives true and "yes" or "1" gives
     * false.
     */
    public void setEnabled(String enabled) {
        this.enabled = true;
        if (TextUtils.isEmpty(enabled))
            return;
        try {
            this.enabled = Boolean.parseBoolean(enabled);
        } catch (Exception e) {

        }
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public AppInfo(String type) {
        super(type);
    }
}
