package com.norratra.ad.integration.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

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
}
