package app.base.ui.navigation;

/** A screen that navigation intents can be handed to. */
public interface Navigable {
    NavigableID getNavigableID();

    /** Handles a navigation to {@code target}; true when it took it. */
    boolean onNavigate(NavigationSource source, NavigableID target, NavigationMode mode);
}
