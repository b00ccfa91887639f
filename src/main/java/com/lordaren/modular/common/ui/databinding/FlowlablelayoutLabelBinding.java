/*
 * Wraps a TextView as a ViewBinding root that callers assign to the public field and getRoot
 * returns unchanged.
 */
package com.lordaren.modular.common.ui.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FlowlablelayoutLabelBinding implements ViewBinding {

    @NonNull
    public TextView root;

    @Override
    @NonNull
    public TextView getRoot() {
        return root;
    }

}
