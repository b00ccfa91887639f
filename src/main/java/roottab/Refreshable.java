package roottab;

/**
 * A page of the root tabs that can be refreshed: refresh() when its tab is tapped again while it
 * is shown, onTabShown() when its tab is shown. Both do nothing unless the page overrides them.
 */
public interface Refreshable {

    default void refresh() {
    }

    default void onTabShown() {
    }
}
