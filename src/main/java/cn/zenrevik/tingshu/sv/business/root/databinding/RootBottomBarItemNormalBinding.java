/*
 * View binding for the normal bottom bar item. getRoot returns the public KKFrameLayout rootView
 * field, which is null until it is assigned.
 */
package cn.zenrevik.tingshu.sv.business.root.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import kk.design.layout.KKFrameLayout;

public final class RootBottomBarItemNormalBinding implements ViewBinding {
    @NonNull
    public KKFrameLayout rootView;

    @Override
    @NonNull
    public KKFrameLayout getRoot() {
        return rootView;
    }

}
