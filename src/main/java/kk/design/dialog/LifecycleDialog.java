/*
 * Forwards the dialog's onStart and onStop to an optional DialogLifecycleListener, each call made
 * after the platform's own handling. The callback can be replaced or cleared with null at any
 * time; with null, both hooks do only the platform work.
 */
package kk.design.dialog;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import lifecycle.DialogLifecycleListener;

/**
 * A dialog that tells its lifecycle callback when it starts and stops.
 */
public class LifecycleDialog extends android.app.Dialog {

    @Nullable
    private DialogLifecycleListener lifecycleCallback;

    public LifecycleDialog(@NonNull Context context) {
        super(context);
    }

    public LifecycleDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public LifecycleDialog(@NonNull Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void setLifecycleCallback(@Nullable DialogLifecycleListener callback) {
        lifecycleCallback = callback;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Read once into a local so that the null check and the call use the same reference.
        DialogLifecycleListener callback = lifecycleCallback;
        if (callback != null) {
            callback.onDialogStart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        DialogLifecycleListener callback = lifecycleCallback;
        if (callback != null) {
            callback.onDialogStop();
        }
    }
}
