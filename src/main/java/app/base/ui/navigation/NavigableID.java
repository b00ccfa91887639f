package app.base.ui.navigation;

/** The screens that take navigation intents. */
public enum NavigableID {
    NAVI_ROOT_ACTIVITY,
    NAVI_WEB_ACTIVITY,
    NAVI_KSING_MAIN
}
