/*
 * A dialog base that drops the window title bar when it is built with no theme, or with a theme
 * whose no-title attributes ask for it. Each constructor runs the ImmersionDialog constructor
 * first and then initWindowStyle with the theme it was given. The three-argument constructor goes
 * through the theme-0 path and then applies cancelability and the cancel listener.
 */
package com.lordaren.lib_elbetix_base.base.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.view.Window;

import app.styles.ElbeTixStyleableIds;

import kk.design.dialog.ImmersionDialog;

public class BaseDialog extends ImmersionDialog {

    public BaseDialog(Context context) {
        super(context);

        initWindowStyle(context, 0);
    }

    /**
     * Window features must be requested before the dialog's content is set, so this runs from the
     * constructors.
     */
    private void initWindowStyle(Context context, int themeResid) {
        if (themeResid == 0) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        } else {
            TypedArray a = context.obtainStyledAttributes(themeResid,
                    ElbeTixStyleableIds.web_contain_dialog_styleable);
            // Both attributes default to true, so a theme that sets neither still loses its title
            // bar; a title bar stays only when both are false.
            boolean windowNoTitle = a.getBoolean(
                    ElbeTixStyleableIds.web_contain_dialog_styleable_windowNoTitle, true);
            boolean androidWindowNoTitle = a.getBoolean(
                    ElbeTixStyleableIds.web_contain_dialog_styleable_android_windowNoTitle, true);

            if (windowNoTitle || androidWindowNoTitle) {
                requestWindowFeature(Window.FEATURE_NO_TITLE);
            }

            // Recycling returns the TypedArray to the framework once both values have been read.
            a.recycle();
        }
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);

        initWindowStyle(context, themeResId);
    }

    public BaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        // Theme 0 always requests FEATURE_NO_TITLE, with no attribute lookup.
        this(context, 0);
        setCancelable(cancelable);
        setOnCancelListener(cancelListener);
    }

}
