package cn.zenrevik.tingshu.sv.business.evvivo.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * View binding with a FrameLayout root; getRoot returns whatever was last assigned to the public,
 * non-final rootView field.
 */
public final class FragmentEvvivoInstanceMainTabBinding implements ViewBinding {

    @NonNull
    public FrameLayout rootView;

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}
