package com.lordaren.lib_elbetix_core.ui.interfaces;

/**
 * Where a loading view shows: over a full page or a half page.
 */
public enum LoadingScene {
    STATE_FULL_VIEW,
    STATE_HALF_VIEW
}
