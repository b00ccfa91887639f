/*
 * View binding for the money task tips layout. getRoot returns the public rootView field, which
 * stays null until it is assigned.
 */
package cn.zenrevik.tingshu.sv.business.root.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class RootMoneyTaskTipsLayoutBinding implements ViewBinding {
    @NonNull
    public View rootView;

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

}
