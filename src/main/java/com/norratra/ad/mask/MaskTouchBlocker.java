/*
 * Shared singleton whose onTouch returns true, consuming each event so the view's own touch
 * handling never runs.
 */
package com.norratra.ad.mask;

import android.view.MotionEvent;
import android.view.View;

/**
 * 拦截所有触摸事件
 */
public final class MaskTouchBlocker implements View.OnTouchListener {

    public static final MaskTouchBlocker instance = new MaskTouchBlocker();

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}
