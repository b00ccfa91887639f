/*
 * Holds the start-up values for a web fragment: an optional nested ShareInfo record for sharing,
 * whether the navigation bar shows, a title, a URL and a psrc string. Values are set one by one
 * through the setters, or collected in InitParamBuilder and copied across by build(). No field is
 * checked, so null or empty strings pass through unchanged.
 */
package cn.zenrevik.ui.web.bean;

//Fragment携带的初始化参数载体
public class WebFragmentInitParam {

    //分享时携带的信息载体
    public static class ShareInfo {
        /**
         * ShareInfo's four strings all start null and are stored exactly as given.
         */
        private String title;
        private String content;
        private String imageUrl;
        private String targetUrl;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getTargetUrl() {
            return targetUrl;
        }

        public void setTargetUrl(String targetUrl) {
            this.targetUrl = targetUrl;
        }
    }

    private ShareInfo shareInfo;
    /**
     * Starts true when the object is created directly, unlike InitParamBuilder, whose navShow
     * starts false.
     */
    private boolean navShow = true;
    private String title;
    private String url;

    /**
     * Set only through setPsrc; InitParamBuilder does not carry it, so build() leaves it null.
     */
    private String psrc;

    public String getPsrc() {
        return psrc;
    }

    public void setPsrc(String psrc) {
        this.psrc = psrc;
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    public boolean isNavShow() {
        return navShow;
    }

    public void setNavShow(boolean navShow) {
        this.navShow = navShow;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    //参数构建器
    public static class InitParamBuilder {
        private ShareInfo shareInfo;
        /**
         * Starts false, so build() without a setNavShow call yields navShow false, although a
         * directly constructed WebFragmentInitParam starts with true.
         */
        private boolean navShow;
        private String title;
        private String url;

        public void setShareInfo(ShareInfo shareInfo) {
            this.shareInfo = shareInfo;
        }

        public void setNavShow(boolean navShow) {
            this.navShow = navShow;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * Each call returns a new object, but the ShareInfo reference is passed along, not copied,
         * so the builder and every object it builds point to the same ShareInfo.
         */
        public WebFragmentInitParam build() {
            WebFragmentInitParam initParam = new WebFragmentInitParam();
            applyTo(initParam);
            return initParam;
        }

        private void applyTo(WebFragmentInitParam initParam) {
            initParam.setShareInfo(shareInfo);
            initParam.setNavShow(navShow);
            initParam.setTitle(title);
            initParam.setUrl(url);
        }
    }
}
