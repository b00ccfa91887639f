package cn.zenrevik.tingshu.fastjsonbean;

/**
 * The built-in weex bundle's description, read with fastjson from the app's assets
 * ("wx/zip/bundle.config"): the bundle's version, its script version and the app name it is for.
 */
public class WxAssertConfig {
    private String version;
    private String jsVersion;
    private String appName;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getJsVersion() {
        return jsVersion;
    }

    public void setJsVersion(String jsVersion) {
        this.jsVersion = jsVersion;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }
}
