package framework.base.utils.config;

/** The app's switchable features, each with whether it is on when nothing says otherwise. */
public enum FeatureKey {
    LOCK_SCREEN(true),
    ARTIST_PICTURE(true),
    DESK_IRC(false),
    DOWNLOAD_WHEN_PLAY(false);

    final boolean defaultOn;

    FeatureKey(boolean defaultOn) {
        this.defaultOn = defaultOn;
    }
}
