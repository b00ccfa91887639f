/*
 * Wraps a FrameLayout as a ViewBinding root that callers assign to the public field and getRoot
 * returns.
 */
package com.lordaren.modular.common.ui.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class WidgetLayoutScaleBarBinding implements ViewBinding {

    @NonNull
    public FrameLayout root;

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

}
