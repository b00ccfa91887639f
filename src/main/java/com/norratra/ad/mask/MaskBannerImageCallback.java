/*
 * Handles the result of a mask banner image load, where a null value means failure. Failure
 * reports a "mask_banner_image_load_fail" action, tells the mask ad's listener that the banner
 * closed, and releases the banner type; a non-null value causes nothing here.
 */
package com.norratra.ad.mask;

import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;

import com.norratra.ad.env.report.ActionReport;
import com.norratra.ad.env.report.AdEventReporter;
import com.norratra.ad.integration.maskad.TMEMaskAdListener;
import com.norratra.ad.integration.maskad.TMEMaskType;

public final class MaskBannerImageCallback<T> implements ValueCallback<Object> {
    public final MaskAdImpl maskAd;

    public final ViewGroup container;

    public MaskBannerImageCallback(MaskAdImpl maskAd, FrameLayout.LayoutParams layoutParams, float scale, String imageUrl, ViewGroup container) {
        this.maskAd = maskAd;
        this.container = container;
    }

    @Override
    public final void onReceiveValue(Object value) {
        if (value == null) {
            AdEventReporter.getInstance().report(new ActionReport("mask_banner_image_load_fail"));
            // The listener is used without a null check, so the mask ad must have one whenever a
            // load fails.
            TMEMaskAdListener listener = this.maskAd.getListener();
            TMEMaskType type = TMEMaskType.TYPE_MASK_BANNER;
            listener.onCloseAd(type);
            this.maskAd.release(type);
        }
    }
}
