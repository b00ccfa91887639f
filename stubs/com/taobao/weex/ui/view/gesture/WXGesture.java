// Stand-in for the Weex SDK (com.taobao.weex; not served by Maven Central). There is no script engine or renderer here: the gesture listener of a component's view; it takes a touch
// when the component listens to touches.
package com.taobao.weex.ui.view.gesture;

import android.view.MotionEvent;
import android.view.View;

public class WXGesture implements View.OnTouchListener {
    private boolean listening;

    public void setListening(boolean listening) {
        this.listening = listening;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return listening;
    }
}
