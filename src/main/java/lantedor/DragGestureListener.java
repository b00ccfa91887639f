/*
 * Drags a view by its translation. onDown records the touch point, and each onScroll moves the
 * view by the change since the last point and then calls onMoved.
 */
package lantedor;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class DragGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final View targetView;
    public float lastX, lastY;

    public DragGestureListener(View targetView) {
        this.targetView = targetView;
    }

    public void moveBy(float deltaX, float deltaY) {
        float newX = targetView.getTranslationX() + deltaX;
        float newY = targetView.getTranslationY() + deltaY;
        targetView.setTranslationX(newX);
        targetView.setTranslationY(newY);
        onMoved(deltaX, deltaY, newX, newY);
    }

    /**
     * Empty hook for subclasses, given the delta and the new translation.
     */
    public void onMoved(float deltaX, float deltaY, float newX, float newY) {

    }

    @Override
    public boolean onDown(MotionEvent e) {
        lastX = e.getRawX();
        lastY = e.getRawY();
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Raw screen points stay fixed as the view moves. A last point of (100, 200) followed by
        // (112, 195) moves the view by (12, -5).
        float x = lastX;
        float y = lastY;
        lastX = e2.getRawX();
        lastY = e2.getRawY();
        moveBy(lastX - x, lastY - y);
        return true;
    }
}
