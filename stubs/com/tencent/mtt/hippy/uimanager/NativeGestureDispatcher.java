// Stand-in for the Hippy page engine (com.tencent.mtt.hippy, the renderer the evvivo pages run
// on): written from this project's callers; not the vendor's code.
package com.tencent.mtt.hippy.uimanager;

import android.view.MotionEvent;
import android.view.View;

/** Turns a native view's touches into page gesture events. This stand-in leaves touches unhandled. */
public class NativeGestureDispatcher {
    private final View target;

    public NativeGestureDispatcher(View target) {
        this.target = target;
    }

    public boolean handleTouchEvent(MotionEvent event) {
        return false;
    }

    public View getTarget() {
        return target;
    }
}
