/*
 * Exposes a LinearLayout as a ViewBinding root. getRoot returns whatever was last stored in the
 * public, non-final rootView field.
 */
package cn.zenrevik.tingshu.sv.business.user.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ChoosePhotoDialogLayoutBinding implements ViewBinding {
    @NonNull
    public LinearLayout rootView;

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
