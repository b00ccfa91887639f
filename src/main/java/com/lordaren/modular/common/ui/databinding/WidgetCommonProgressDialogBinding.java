/*
 * Wraps a RelativeLayout as a ViewBinding root that callers assign to the public field and getRoot
 * returns unchanged.
 */
package com.lordaren.modular.common.ui.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class WidgetCommonProgressDialogBinding implements ViewBinding {

    @NonNull
    public RelativeLayout root;

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

}
