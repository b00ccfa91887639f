/*
 * Contract for init, release, and forwarding key and touch events to an implementation.
 */
package app.presentation;

import android.view.KeyEvent;
import android.view.MotionEvent;

public interface RemoteViewInterface {

    void init();

    void dispatchKeyEvent(KeyEvent event);

    void dispatchTouchEvent(MotionEvent event);

    void release();

}
