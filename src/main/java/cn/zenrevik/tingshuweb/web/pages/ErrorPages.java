package cn.zenrevik.tingshuweb.web.pages;

import cn.zenrevik.base.config.ConfigStore;

/**
 * The web page's network check: a failed load of CHECK_URL loads REDIRECT_URL instead. No file
 * names their servers: they are the settings web/check_url and web/redirect_url.
 */
public final class ErrorPages {
    public static final String CHECK_URL = ConfigStore.getString("web", "check_url", "");
    public static final String REDIRECT_URL = ConfigStore.getString("web", "redirect_url", "");

    private ErrorPages() {
    }
}
