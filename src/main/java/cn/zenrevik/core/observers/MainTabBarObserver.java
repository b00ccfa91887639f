package cn.zenrevik.core.observers;

/**
 * Told that the main page's tab order changed (the tab sorter saved it), or that a weex tab page
 * changed its bar's colours (each has a default that does nothing).
 */
public interface MainTabBarObserver {
    /** The bar's text colour as a weex page asks for it (WITHE: white). */
    enum TabBarColor {
        BLACK, WITHE
    }

    /** The colours of a tab's title bar and texts, as a weex tab page gives them. */
    final class ColorInfo {
    }

    void onMainTabBarChanged();

    /** The tab's page scrolled to where its bar is drawn in the colour. */
    default void onNavColorChanged(int itemId, TabBarColor color) {
    }

    /** The tab's page gave its title colour. */
    default void onNavTitleColorChanged(int itemId, int color) {
    }
}
