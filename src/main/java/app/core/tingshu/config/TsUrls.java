package app.core.tingshu.config;

import cn.zenrevik.base.config.ConfigStore;

/** The Ts web pages' addresses. No file names their server: the home page is the setting tingshu/home_url. */
public final class TsUrls {
    public static final String HOME_URL = ConfigStore.getString("tingshu", "home_url", "");

    private TsUrls() {
    }
}
