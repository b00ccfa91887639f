package view.host;

/**
 * Listener of the design inspector's events; BeeEventHelper keeps a no-op one as its null listener.
 */
public interface CacheStatsTracker {
}
