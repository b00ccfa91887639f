package callback;

/**
 * The listener a gatherer config carries (GathererConfig.Builder.setListener).
 */
public interface AppRuntime {
}
