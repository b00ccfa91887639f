package lib.skin.core.listener;

/** Told when the app's theme (skin) changes. */
public interface SkinThemeObserver {
    void onThemeUpdate();
}
