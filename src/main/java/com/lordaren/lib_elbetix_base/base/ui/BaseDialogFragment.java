/*
 * A dialog fragment that will not show once its host FragmentManager has saved state, and logs a
 * warning instead. Its dialog is a BaseDialog built with getTheme(), with this fragment as the
 * dialog's lifecycle callback, so onDialogStart and onDialogStop are called on this fragment. Both
 * hooks do nothing here.
 */
package com.lordaren.lib_elbetix_base.base.ui;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentManager;

import app.common.util.WebLogger;

import java.util.Objects;

import lifecycle.DialogLifecycleListener;

public class BaseDialogFragment extends AppCompatDialogFragment implements DialogLifecycleListener {
    public static final String TAG = "KaraokeDialogFragment";

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // Showing after state is saved would commit a fragment transaction, and that throws
        // IllegalStateException, so the show is dropped.
        if (manager == null || manager.isStateSaved()) {
            WebLogger.warn(TAG, "[show]dialog host state has been saved, dialog can't be show");
        } else {
            super.show(manager, tag);
        }
    }

    @Override
    public void onDialogStop() {
    }

    @Override
    public void onDialogStart() {
    }

    @NonNull
    @Override
    public BaseDialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Context context = getContext();
        // This throws NullPointerException when the fragment has no context, that is, when it is
        // not attached.
        Objects.requireNonNull(context);
        BaseDialog dialog = new BaseDialog(context, getTheme());
        dialog.setLifecycleCallback(this);
        return dialog;
    }

}
