package api;

/** What the upload module falls back on when the app registered no provider. */
public interface FallbackProvider {
}
