/*
 * All state is static: init writes the six fields one after another, and setObjectCache swaps only
 * the cache map. Before init, every field is null or 0. Each field is volatile on its own, so a
 * thread reading during init may see some new values beside old ones.
 */
package collector;

import android.content.Context;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The gatherer's collector: the context, cache folder, stats id, tag, switch and object cache that
 * Gatherer.init gives it.
 */
public final class CacheStatsTracker {

    public static volatile Context context;
    public static volatile String cachePath;
    public static volatile int statsId;
    public static volatile String tagName;
    public static volatile NovelReaderPageLoader enableChecker;
    public static volatile ConcurrentHashMap<Integer, Object> objectCache;

    /**
     * Private, so no instance can be made from outside.
     */
    private CacheStatsTracker() {
    }

    public static void init(Context context, String cachePath, int statsId, String tagName,
                            NovelReaderPageLoader enableChecker, ConcurrentHashMap<Integer, Object> objectCache) {
        CacheStatsTracker.context = context;
        CacheStatsTracker.cachePath = cachePath;
        CacheStatsTracker.statsId = statsId;
        CacheStatsTracker.tagName = tagName;
        CacheStatsTracker.enableChecker = enableChecker;
        CacheStatsTracker.objectCache = objectCache;
    }

    public static void setObjectCache(ConcurrentHashMap<Integer, Object> map) {
        objectCache = map;
    }
}
