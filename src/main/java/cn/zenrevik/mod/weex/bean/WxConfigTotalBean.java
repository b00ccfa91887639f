/*
 * Holds the two strings read from the data object of a static resource config reply, the script
 * version and the path, filled in through the setters.
 */
package cn.zenrevik.mod.weex.bean;

/**
 * 静态资源配置:
 * {
 * resCode: 0,
 * data: {
 * jsVersion:
 * path:
 * }
 * }
 */
public class WxConfigTotalBean {

    private String jsVersion;
    private String path;

    public String getJsVersion() {
        return jsVersion;
    }

    public String getPath() {
        return path;
    }

    public void setJsVersion(String jsVersion) {
        this.jsVersion = jsVersion;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
