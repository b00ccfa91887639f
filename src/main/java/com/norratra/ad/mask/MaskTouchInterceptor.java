/*
 * Shared listener returning true from onTouch, consuming every event before the view's own
 * handling sees it.
 */
package com.norratra.ad.mask;

import android.view.MotionEvent;
import android.view.View;

public final class MaskTouchInterceptor implements View.OnTouchListener {
    public static final MaskTouchInterceptor instance = new MaskTouchInterceptor();

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}
