package shared.app.cache.web.url;

import cn.zenrevik.base.config.ConfigStore;

/** Keeps the address parameter that a web page asks to visit once the user has logged in. */
public final class CacheManager {
    private static final CacheManager INSTANCE = new CacheManager();

    private CacheManager() {
    }

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    public void saveUrl(String url) {
        ConfigStore.setString("web", "url_after_login", url, false);
    }
}
