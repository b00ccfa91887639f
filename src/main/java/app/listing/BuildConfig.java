package app.listing;

/** The build's constants for this module: the app ships as a release build. */
public final class BuildConfig {
    public static final boolean DEBUG = false;

    private BuildConfig() {
    }
}
