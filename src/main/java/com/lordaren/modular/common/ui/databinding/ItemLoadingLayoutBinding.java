/*
 * Binds the loading-item layout to typed view references. inflate builds the view tree from
 * LayoutRes2.item_loading_layout and passes it to bind. bind finds the progress bar and tip text
 * by ID and wraps them together with the root. The three views sit in final fields, so a binding
 * exists only once every child is found.
 */
package com.lordaren.modular.common.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res3.IdRes2;
import app.res3.LayoutRes2;

public final class ItemLoadingLayoutBinding implements ViewBinding {

    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final TextView tipText;

    public ItemLoadingLayoutBinding(@NonNull RelativeLayout root,
            @NonNull ProgressBar progressBar, @NonNull TextView tipText) {
        this.root = root;
        this.progressBar = progressBar;
        this.tipText = tipText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static ItemLoadingLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so that the call returns this layout's root rather than the
        // parent. Attaching happens separately, so parent must be non-null when attachToParent is
        // true.
        View root = inflater.inflate(LayoutRes2.item_loading_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemLoadingLayoutBinding bind(@NonNull View rootView) {
        int id;
        // id holds the most recent lookup, so leaving the labeled block on the first missing child
        // keeps that child's ID for the error message.
        missingId: {
            id = IdRes2.load_progress;
            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }
            id = IdRes2.load_tip;
            TextView tipText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tipText == null) {
                break missingId;
            }
            // The unchecked cast throws ClassCastException if the layout's root is not a
            // RelativeLayout.
            return new ItemLoadingLayoutBinding((RelativeLayout) rootView, progressBar, tipText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
