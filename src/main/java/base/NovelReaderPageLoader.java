/*
 * Holds the gatherer config's values in public fields that are assigned directly, with no checks.
 * The getters read back only five of them, so a field that was never assigned reads as null, 0 or
 * false.
 */
package base;

import android.content.Context;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The gatherer config's values (set by gatherer.GathererConfig from its builder).
 */
public class NovelReaderPageLoader {

    public Context context;
    public String cachePath;
    public ConcurrentHashMap<Integer, Boolean> enabledMap;
    public ConcurrentHashMap<Integer, Boolean> flagMap;
    public ConcurrentHashMap<Integer, Object> objectCache;
    public int type;
    public String configKey;
    public String tagName;
    public callback.AppRuntime listener;
    public boolean enabled;
    public core.AdPreloadManager reporter;
    public rules.AppRuntime filter;
    public core.BridgeCallback strategy;

    public Context getContext() {
        return context;
    }

    public String getCachePath() {
        return cachePath;
    }

    public int getType() {
        return type;
    }

    public String getTagName() {
        return tagName;
    }

    /**
     * Returns the map itself, so entries a caller adds or removes are seen by every other holder
     * of this config.
     */
    public ConcurrentHashMap<Integer, Object> getObjectCache() {
        return objectCache;
    }
}
