/*
 * View binding for the reader lock ad fragment; getRoot returns the KKFrameLayout stored in the
 * public rootView field.
 */
package cn.zenrevik.tingshu.sv.business.ad.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import kk.design.layout.KKFrameLayout;

public final class NovelAdReaderLockFragmentBinding implements ViewBinding {
    @NonNull
    public KKFrameLayout rootView;

    @Override
    @NonNull
    public KKFrameLayout getRoot() {
        return rootView;
    }
}
