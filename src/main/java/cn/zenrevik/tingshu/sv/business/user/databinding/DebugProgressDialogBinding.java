/*
 * Exposes a RelativeLayout as a ViewBinding root. getRoot returns whatever was last stored in the
 * public, non-final rootView field.
 */
package cn.zenrevik.tingshu.sv.business.user.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DebugProgressDialogBinding implements ViewBinding {
    @NonNull
    public RelativeLayout rootView;

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }
}
