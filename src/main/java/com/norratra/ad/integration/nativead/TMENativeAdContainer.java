package com.norratra.ad.integration.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.norratra.ad.nativead.adapter.BaseNativeAdAsset;

import kotlin.jvm.functions.Function1;

/**
 * The host's frame that a native ad's views are bound into (used in layouts).
 */
public class TMENativeAdContainer extends FrameLayout {
    public TMENativeAdContainer(Context context) {
        super(context);
    }

    public TMENativeAdContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TMENativeAdContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private BaseNativeAdAsset adaptedAsset;
    private View adaptedView;

    /**
     * Adapts the frame to an ad before its views are bound: the ad's own view, built by
     * viewFactory (none when null), takes the place of the previous ad's.
     */
    public void adapt(BaseNativeAdAsset asset, Function1<Context, ViewGroup> viewFactory) {
        if (asset == adaptedAsset) {
            return;
        }
        adaptedAsset = asset;
        if (adaptedView != null) {
            removeView(adaptedView);
            adaptedView = null;
        }
        if (viewFactory != null) {
            adaptedView = viewFactory.invoke(getContext());
            addView(adaptedView);
        }
    }
}
