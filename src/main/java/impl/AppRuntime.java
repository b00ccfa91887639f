package impl;

/**
 * The gatherer's own api.CacheStatsTracker, which Gatherer.init binds.
 */
public class AppRuntime implements api.CacheStatsTracker {
}
