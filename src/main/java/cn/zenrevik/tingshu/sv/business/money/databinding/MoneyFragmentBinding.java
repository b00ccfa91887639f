package cn.zenrevik.tingshu.sv.business.money.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * View binding with a RelativeLayout root; getRoot returns the public rootView field as currently
 * assigned.
 */
public final class MoneyFragmentBinding implements ViewBinding {

    @NonNull
    public RelativeLayout rootView;

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }
}
