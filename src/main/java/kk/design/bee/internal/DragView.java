/*
 * A view that follows the finger: every move shifts its translation by the raw screen distance
 * since the previous touch event, and lifting the finger calls the overridable onDragEnd hook.
 */
package kk.design.bee.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

public class DragView extends View {

    public float lastRawX;
    public float lastRawY;

    public void translateBy(float deltaX, float deltaY) {
        setTranslationX(getTranslationX() + deltaX);
        setTranslationY(getTranslationY() + deltaY);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Raw screen coordinates are used because local coordinates would move with the
            // translated view itself.
            translateBy(event.getRawX() - lastRawX, event.getRawY() - lastRawY);
        }
        // The position is stored on every event, including DOWN, so the first MOVE measures its
        // distance from the touch-down point.
        lastRawX = event.getRawX();
        lastRawY = event.getRawY();

        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            onDragEnd();
        }

        // Returning true claims the gesture, so later MOVE and UP events reach this view.
        return true;
    }

    public void onDragEnd() {
    }

    public DragView(Context context) {
        super(context);
    }
}
