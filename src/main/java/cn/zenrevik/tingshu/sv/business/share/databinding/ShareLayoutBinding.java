/*
 * Gives callers the LinearLayout held in the public, reassignable rootView field through the
 * ViewBinding getRoot contract.
 */
package cn.zenrevik.tingshu.sv.business.share.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ShareLayoutBinding implements ViewBinding {
    @NonNull
    public LinearLayout rootView;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
