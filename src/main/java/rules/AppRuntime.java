package rules;

/**
 * The filter a gatherer config carries (GathererConfig.Builder.setFilter).
 */
public interface AppRuntime {
}
