/*
 * The title bar calls a page makes: show or hide the bar, set its title, show the close button,
 * and set the share menu and its click listener.
 */
package com.lordaren.lib_elbetix_core.ui.interfaces;

import android.view.View;

import com.lordaren.lib_elbetix_core.widget.WebCommonTitleBar;

/**
 * The page's title bar: title, back, close and share.
 */
public interface ICommonTitleBarView {

    void setShareMenu(String arrowColor);

    void hideTitleBar();

    void showTitleBar();

    /**
     * One listener for the bar's back action.
     */
    void setIOnBackLayoutClickListener(View.OnClickListener listener);

    void setShareClickListener(WebCommonTitleBar.OnRightBtnClickListener shareClickListener);

    void setTitle(String title);

    void showCloseBtn(boolean show);
}
