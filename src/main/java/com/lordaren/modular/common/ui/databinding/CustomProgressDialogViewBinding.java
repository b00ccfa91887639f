/*
 * Wraps a ConstraintLayout as a ViewBinding root: callers assign the public root field, and
 * getRoot returns it unchanged.
 */
package com.lordaren.modular.common.ui.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class CustomProgressDialogViewBinding implements ViewBinding {

    @NonNull
    public ConstraintLayout root;

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

}
