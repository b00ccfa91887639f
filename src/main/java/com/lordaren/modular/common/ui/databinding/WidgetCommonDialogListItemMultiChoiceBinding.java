/*
 * Wraps a CheckedTextView as a ViewBinding root that callers assign to the public field and
 * getRoot returns unchanged.
 */
package com.lordaren.modular.common.ui.databinding;

import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class WidgetCommonDialogListItemMultiChoiceBinding implements ViewBinding {

    @NonNull
    public CheckedTextView root;

    @Override
    @NonNull
    public CheckedTextView getRoot() {
        return root;
    }

}
