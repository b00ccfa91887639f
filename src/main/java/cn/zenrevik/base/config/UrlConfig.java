package cn.zenrevik.base.config;

import cn.zenrevik.base.utils.UrlUtils;

/** The servers' addresses by key: each a path on the page host (see {@link UrlUtils#buildUrl}). */
public final class UrlConfig {

    private UrlConfig() {
    }

    public enum Key {
        /** The weex page bundles' packs, by bundle version. */
        WX_PACK_URL("wx/pack/");

        private final String path;

        Key(String path) {
            this.path = path;
        }

        public String getValue() {
            return UrlUtils.buildUrl(path);
        }
    }
}
