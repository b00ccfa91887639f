/*
 * Keeps LazyLoader objects by string key. Looking up a key that has a loader triggers that
 * loader's one-time load, and null or empty keys are ignored before the map is touched.
 */
package app.loader;

import java.util.concurrent.ConcurrentHashMap;

public class LoaderRegistry {
    public final Lookup lookA;
    public final ConcurrentHashMap<String, LazyLoader> loaders;

    public LoaderRegistry(Lookup looka) {
        this.lookA = looka;
        loaders = new ConcurrentHashMap<>();
    }

    public CacheStatsTracker lookup(String key) {

        if (key != null && key.length() != 0) {
            final LazyLoader loader = loaders.get(key);
            if (loader != null) {
                loader.load();
            }
        }

        return null;
    }
}
