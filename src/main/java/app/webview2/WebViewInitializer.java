/*
 * Collects web view settings in a builder and copies them into the static AppContextProvider store
 * when init runs. Each builder setter writes one field of a single shared Config and returns the
 * builder, so calls can be chained. isCoreMissing looks only at whether a context has been stored.
 */
package app.webview2;

import android.content.Context;

import webcore.AppContextProvider;

public class WebViewInitializer {

    /**
     * Set by init before any provider setter runs. It is volatile so that other threads see the
     * write.
     */
    public static volatile boolean initialized = false;

    public static class ConfigBuilder {
        public Config config;

        /**
         * Only the context is filled in here. Fields that no setter touches keep Java defaults:
         * false, 0 or null.
         */
        public ConfigBuilder(Context context) {
            config = new Config();
            config.context = context;
        }

        public ConfigBuilder setCacheEnabled(boolean cacheEnabled) {
            this.config.cacheEnabled = cacheEnabled;
            return this;
        }

        public ConfigBuilder setUseWideViewPort(boolean useWideViewPort) {
            this.config.useWideViewPort = useWideViewPort;
            return this;
        }

        public ConfigBuilder setFileAccessEnabled(boolean fileAccessEnabled) {
            this.config.fileAccessEnabled = fileAccessEnabled;
            return this;
        }

        public ConfigBuilder setMixedContentMode(int mixedContentMode) {
            this.config.mixedContentMode = mixedContentMode;
            return this;
        }

        public ConfigBuilder setUserAgent(String userAgent) {
            this.config.userAgent = userAgent;
            return this;
        }

        public ConfigBuilder setMaxCacheSize(int maxCacheSize) {
            this.config.maxCacheSize = maxCacheSize;
            return this;
        }
    }

    /**
     * Always returns true. Every Config field is copied, including unset defaults, so a builder
     * with no user agent passes null on. A second call overwrites the provider values with the new
     * builder's values.
     */
    public static boolean init(ConfigBuilder configBuilder) {
        initialized = true;
        AppContextProvider.setContext(configBuilder.config.context);
        AppContextProvider.setUserAgent(configBuilder.config.userAgent);
        AppContextProvider.setCacheEnabled(configBuilder.config.cacheEnabled);
        AppContextProvider.setFileAccessEnabled(configBuilder.config.fileAccessEnabled);
        AppContextProvider.setMaxCacheSize(configBuilder.config.maxCacheSize);
        AppContextProvider.setUseWideViewPort(configBuilder.config.useWideViewPort);
        AppContextProvider.setMixedContentMode(configBuilder.config.mixedContentMode);
        return true;
    }

    /**
     * True before init has stored a context, or after init was given a builder built with a null
     * context.
     */
    public static boolean isCoreMissing() {
        return AppContextProvider.getContext() == null;
    }

    public static class Config {
        public String userAgent;
        public Context context;
        public boolean cacheEnabled;
        public boolean fileAccessEnabled;
        public int maxCacheSize;
        public boolean useWideViewPort;
        public int mixedContentMode;
    }


}
