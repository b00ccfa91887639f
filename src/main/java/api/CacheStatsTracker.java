package api;

/**
 * The gatherer's service that Gatherer.getService hands out once Gatherer.init has bound it.
 */
public interface CacheStatsTracker {
}
