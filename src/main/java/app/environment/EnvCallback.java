package app.environment;

/**
 * Observer that an {@link AppEnvironment} is given through registerObserver; the app's
 * environment registers its own lifecycle listener in its place.
 */
public interface EnvCallback {
}
