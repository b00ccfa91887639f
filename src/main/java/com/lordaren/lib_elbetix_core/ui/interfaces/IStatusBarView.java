package com.lordaren.lib_elbetix_core.ui.interfaces;

/**
 * The page's status bar: shown or not, full screen or not, light or dark.
 */
public interface IStatusBarView {

    void setStatusMode(boolean isLight);

    void setStatusBarFullScreen(boolean isFull);

    void setStatusBarLightMode(boolean isLightMode);

    void setStatusBarShow(boolean isShow);
}
