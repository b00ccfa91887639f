/*
 * View binding for a layout whose root is a FrameLayout; getRoot hands back the public rootView
 * field as assigned.
 */
package com.lordaren.karaoke.lib_jalderel.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityLayoutKrBinding implements ViewBinding {
    @NonNull
    public FrameLayout rootView;

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}
