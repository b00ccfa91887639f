package app.loader;

/**
 * Where a Resolver looks up what a LazyLoader loads.
 */
public interface Lookup {
}
