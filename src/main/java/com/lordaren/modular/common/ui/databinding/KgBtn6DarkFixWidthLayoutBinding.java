/*
 * Wraps a LinearLayout as a ViewBinding root that callers assign to the public field and getRoot
 * returns.
 */
package com.lordaren.modular.common.ui.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class KgBtn6DarkFixWidthLayoutBinding implements ViewBinding {

    @NonNull
    public LinearLayout root;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

}
