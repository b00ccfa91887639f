package core;

/**
 * The strategy a gatherer config carries (GathererConfig.Builder.setStrategy).
 */
public interface BridgeCallback {
}
