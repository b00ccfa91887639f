/*
 * Both detectors see every touch: the scale detector turns a pinch into a zoom about the fingers'
 * focus point, and the gesture detector turns a drag into a move and passes taps on. Until the
 * first zoom the picture keeps its layout scale type. The first zoom copies the fitted matrix and
 * switches to MATRIX, and zooming back to the whole size resets it to FIT_CENTER. scale holds the
 * zoom relative to the fitted size, from 1 to MAX_SCALE. While zoomed, the parent is kept from
 * taking the touches.
 */
package cn.zenrevik.ui.utils;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A picture that two fingers zoom (from its whole size to four times it) and one finger moves
 * while zoomed; a tap and a double tap are told to the listener.
 */
public class ZoomImageView extends AppCompatImageView {
    private static final float MAX_SCALE = 4f;

    public interface DoubleClickListener {
        void onDoubleClick(View view);

        /** Whether the tap was used. */
        boolean onSingleClick(View view);
    }

    private final Matrix matrix = new Matrix();
    private float scale = 1f;
    private DoubleClickListener doubleClickListener;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The target is clamped before the factor is taken: at scale 3 with a pinch factor
                // 2, next is 4, so the picture grows by 4/3 and not 2; at scale 1.5 with factor
                // 0.5, next is 1, so the factor is 2/3.
                float next = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                zoom(next / scale, detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return doubleClickListener != null && doubleClickListener.onSingleClick(ZoomImageView.this);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (doubleClickListener != null) {
                    doubleClickListener.onDoubleClick(ZoomImageView.this);
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // At the whole size there is nothing to move; returning false leaves the drag
                // unused.
                if (scale <= 1f) {
                    return false;
                }
                setMatrixIfZoomed();
                // dx and dy are the distances from the last event to this one, so moving by their
                // negatives makes the picture follow the finger.
                matrix.postTranslate(-dx, -dy);
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    public void setDoubleClickListener(DoubleClickListener listener) {
        doubleClickListener = listener;
    }

    private void zoom(float factor, float x, float y) {
        setMatrixIfZoomed();
        scale *= factor;
        matrix.postScale(factor, factor, x, y);
        // scale is multiplied before this check, so a product that drifts to or under 1 snaps back
        // to exactly 1, and the reset hands the fitting back to the layout.
        if (scale <= 1f) {
            scale = 1f;
            matrix.reset();
            setScaleType(ScaleType.FIT_CENTER);
        } else {
            setImageMatrix(matrix);
        }
    }

    /** The first zoom starts from the picture as it is fitted in the view. */
    private void setMatrixIfZoomed() {
        if (getScaleType() != ScaleType.MATRIX) {
            // Under FIT_CENTER the image matrix holds the fitting, so copying it keeps the picture
            // where it is when the scale type becomes MATRIX.
            matrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // While zoomed, a drag is a move, so an enclosing parent is asked not to take over the
        // gesture.
        if (scale > 1f && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Returning true keeps the rest of each gesture coming here, so the detectors see every
        // move and the release.
        return true;
    }
}
