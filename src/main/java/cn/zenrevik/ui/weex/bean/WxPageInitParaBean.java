package cn.zenrevik.ui.weex.bean;

import java.io.Serializable;

/**
 * How a weex page is opened: the page bundle, its URL parameters, the title bar and background,
 * whether it shows a loading view, and how back works. Read from the page's init JSON by name.
 */
public class WxPageInitParaBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String page;
    private String params;
    private String type;
    private String navTitle;
    private String backgroundColor;
    private boolean navShow;
    private boolean showLoading;
    private boolean canBack = true;
    private boolean gesBack = true;
    private boolean isRunBackCallback;

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    /** "POP" for a page shown over the current one. */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNavTitle() {
        return navTitle;
    }

    public void setNavTitle(String navTitle) {
        this.navTitle = navTitle;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public boolean isNavShow() {
        return navShow;
    }

    public void setNavShow(boolean navShow) {
        this.navShow = navShow;
    }

    public boolean isShowLoading() {
        return showLoading;
    }

    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }

    public boolean isCanBack() {
        return canBack;
    }

    public void setCanBack(boolean canBack) {
        this.canBack = canBack;
    }

    public boolean isGesBack() {
        return gesBack;
    }

    public void setGesBack(boolean gesBack) {
        this.gesBack = gesBack;
    }

    /** Whether back is first handed to the page's script. */
    public boolean isIsRunBackCallback() {
        return isRunBackCallback;
    }

    public void setIsRunBackCallback(boolean isRunBackCallback) {
        this.isRunBackCallback = isRunBackCallback;
    }
}
