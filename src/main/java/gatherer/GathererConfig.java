/*
 * Holds the settings that Gatherer.init reads, assembled through a fluent Builder.
 * builder(context, type) fixes the required context and type, optional setters fill in the rest,
 * and build copies every builder field into the config's inherited fields through the Builder's
 * static getters. Anything not set keeps its default: an empty cache path, the tag "Gatherer",
 * disabled, three new concurrent maps, and null for the callbacks and config key.
 */
package gatherer;

import android.content.Context;
import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

import callback.AppRuntime;
import core.AdPreloadManager;
import core.BridgeCallback;

public class GathererConfig extends base.NovelReaderPageLoader {

    /**
     * Copies the builder's current values one by one; the maps are assigned by reference, so the
     * config and the builder share the same map instances after build.
     */
    public GathererConfig(Builder builder) {
        context = Builder.getContext(builder);
        cachePath = Builder.getCachePath(builder);
        enabledMap = Builder.getEnabledMap(builder);
        flagMap = Builder.getFlagMap(builder);
        objectCache = Builder.getObjectCache(builder);
        type = Builder.getType(builder);
        configKey = Builder.getConfigKey(builder);
        tagName = Builder.getTagName(builder);
        listener = Builder.getListener(builder);
        enabled = Builder.isEnabled(builder);
        reporter = Builder.getReporter(builder);
        filter = Builder.getFilter(builder);
        strategy = Builder.getStrategy(builder);
    }

    public static Builder builder(Context context, int type) {
        return new Builder(context, type);
    }

    /**
     * Every field is volatile, so a value set from one thread is visible when build runs on
     * another.
     */
    public static final class Builder {

        public volatile Context context;

        public volatile String cachePath = "";

        public volatile String tagName = "Gatherer";

        public volatile String configKey;

        /**
         * Gatherer.init later accepts only types that appear in Gatherer.typeIds.
         */
        public volatile int type;

        public volatile boolean enabled = false;

        public volatile BridgeCallback strategy;

        public volatile AdPreloadManager reporter;

        public volatile rules.AppRuntime filter;

        public volatile AppRuntime listener;

        /**
         * The Builder has no setter for this map or for flagMap; unless the public field is
         * assigned directly, each build gets the empty map created here.
         */
        public volatile ConcurrentHashMap<Integer, Object> objectCache = new ConcurrentHashMap<>();

        public volatile ConcurrentHashMap<Integer, Boolean> enabledMap = new ConcurrentHashMap<>();

        public volatile ConcurrentHashMap<Integer, Boolean> flagMap = new ConcurrentHashMap<>();

        /**
         * Stores the application context rather than the one passed in, so the config does not
         * keep a short-lived context such as an activity alive; a null context throws
         * NullPointerException here.
         */
        public Builder(Context context, int type) {
            this.context = context.getApplicationContext();
            this.type = type;
        }

        // Empty values keep the default tag.
        public final Builder setTagName(String tagName) {
            if (!TextUtils.isEmpty(tagName)) {
                this.tagName = tagName;
            }
            return this;
        }

        public final Builder setFilter(rules.AppRuntime filter) {
            this.filter = filter;
            return this;
        }

        /**
         * Unlike setTagName, a null or empty value is stored as given and replaces the
         * empty-string default.
         */
        public final Builder setCachePath(String cachePath) {
            this.cachePath = cachePath;
            return this;
        }

        /**
         * Replaces the default map outright and keeps the caller's map itself, so later writes to
         * it remain visible through the built config.
         */
        public final Builder setEnabledMap(ConcurrentHashMap<Integer, Boolean> enabledMap) {
            this.enabledMap = enabledMap;
            return this;
        }

        public final Builder setStrategy(BridgeCallback strategy) {
            this.strategy = strategy;
            return this;
        }

        public final Builder setReporter(AdPreloadManager reporter) {
            this.reporter = reporter;
            return this;
        }

        public final Builder setListener(AppRuntime listener) {
            this.listener = listener;
            return this;
        }

        public final Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        /**
         * Each call creates a new config from the builder's values at that moment, so the builder
         * can be changed and built again.
         */
        public final GathererConfig build() {
            return new GathererConfig(this);
        }

        public final Builder setConfigKey(String name) {
            this.configKey = name;
            return this;
        }

        /**
         * The constructor uses these static accessors to read each field; the map getters return
         * raw ConcurrentHashMap types.
         */
        public static Context getContext(Builder builder) {
            return builder.context;
        }

        public static String getCachePath(Builder builder) {
            return builder.cachePath;
        }

        public static ConcurrentHashMap getEnabledMap(Builder builder) {
            return builder.enabledMap;
        }

        public static ConcurrentHashMap getFlagMap(Builder builder) {
            return builder.flagMap;
        }

        public static ConcurrentHashMap getObjectCache(Builder builder) {
            return builder.objectCache;
        }

        public static int getType(Builder builder) {
            return builder.type;
        }

        public static String getConfigKey(Builder builder) {
            return builder.configKey;
        }

        public static String getTagName(Builder builder) {
            return builder.tagName;
        }

        public static AppRuntime getListener(Builder builder) {
            return builder.listener;
        }

        public static boolean isEnabled(Builder builder) {
            return builder.enabled;
        }

        public static BridgeCallback getStrategy(Builder builder) {
            return builder.strategy;
        }

        public static rules.AppRuntime getFilter(Builder builder) {
            return builder.filter;
        }

        public static AdPreloadManager getReporter(Builder builder) {
            return builder.reporter;
        }
    }
}
