package lib.skin.core.listener;

/** Told when the skin (theme) changes. */
public interface SkinThemeObserver {
    void onThemeUpdate();
}
