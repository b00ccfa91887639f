/*
 * View binding for the pure splash ad layout; getRoot returns the RelativeLayout kept in the
 * public rootView field.
 */
package cn.zenrevik.tingshu.sv.business.ad.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SplashAdLayoutPureBinding implements ViewBinding {
    @NonNull
    public RelativeLayout rootView;

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }
}
