/*
 * View binding for the mid-insert ad layout; getRoot returns the TMENativeAdContainer held in the
 * public, assignable rootView field.
 */
package cn.zenrevik.tingshu.sv.business.ad.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.norratra.ad.integration.nativead.TMENativeAdContainer;

public final class NovelAdMidInsertLayoutBinding implements ViewBinding {
    @NonNull
    public TMENativeAdContainer rootView;

    @Override
    @NonNull
    public TMENativeAdContainer getRoot() {
        return rootView;
    }
}
