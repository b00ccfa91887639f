package app.loader;

/**
 * What a Resolver creates for a LazyLoader.
 */
public interface CacheStatsTracker {
}
