/*
 * View binding for a dialog layout rooted in a FrameLayout; getRoot returns whatever was last
 * stored in rootView.
 */
package com.lordaren.karaoke.lib_jalderel.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogLayoutBinding implements ViewBinding {
    @NonNull
    public FrameLayout rootView;

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}
