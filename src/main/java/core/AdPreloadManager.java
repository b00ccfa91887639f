package core;

/**
 * The reporter a gatherer config carries (GathererConfig.Builder.setReporter).
 */
public interface AdPreloadManager {
}
