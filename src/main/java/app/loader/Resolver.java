/*
 * Creates the CacheStatsTracker that a LazyLoader hands out on first load.
 */
package app.loader;

public interface Resolver {
    public CacheStatsTracker create(Lookup source);
}
