package app.loader;

/**
 * Initialization is guarded by a volatile flag with a lock-protected second check.
 */
public class LazyLoader {
    public Lookup source;
    public Resolver resolver;
    public volatile boolean loaded;

    public CacheStatsTracker load() {
        if (loaded) {
            return null;
        }

        // Rechecking under the lock keeps concurrent callers from each calling resolver.create.
        synchronized(this) {
            if (!loaded) {
                CacheStatsTracker created = resolver.create(source);
                // the created value is handed out to this first caller only
                loaded = true;
                return created;
            }
            else
                return null;
        }
    }
}
