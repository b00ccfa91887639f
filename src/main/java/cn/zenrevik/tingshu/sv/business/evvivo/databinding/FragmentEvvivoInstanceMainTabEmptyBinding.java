package cn.zenrevik.tingshu.sv.business.evvivo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * View binding with a plain View root; getRoot returns the public rootView field as currently
 * assigned.
 */
public final class FragmentEvvivoInstanceMainTabEmptyBinding implements ViewBinding {

    @NonNull
    public View rootView;

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }
}
