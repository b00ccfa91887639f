/*
 * A round, raised logo image that turns touches into drags and taps. The constructor fixes its
 * look: image, background, elevation, an oval outline and 5 dp padding on every side. Each attach
 * builds a gesture detector from createGestureDetector and installs it as the touch listener, and
 * detach removes it. Drag deltas go to dragger when one is set. Confirmed single and double taps
 * go to onLogoSingleTap and onLogoDoubleTap, which are empty here and act only when a subclass
 * overrides them.
 */
package app.bee.floating;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Outline;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.view.GestureDetectorCompat;

import bee.DimenIds;
import bee.DrawableRes2;

import lantedor.DragGestureListener;
import lantedor.ViewUtils;

public class BeeLogoView extends AppCompatImageView {

    /**
     * Null until other code sets it; while null, drag moves are dropped but taps still reach the
     * hooks.
     */
    public BoundedDragHelper dragger;

    public BeeLogoView(Context context) {
        super(context);
        setId(bee.ViewIds.bee_logo);
        setImageResource(DrawableRes2.bee_launcher);
        // set background
        setBackgroundResource(DrawableRes2.bee_launcher_bg);
        // set elevation
        setElevation(this.getResources().getDimension(DimenIds.bee_elevation));
        // set outline
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The size is read each time the outline is queried, so the oval follows the
                // view's current bounds.
                outline.setOval(
                        0, 0,
                        BeeLogoView.this.getWidth(),
                        BeeLogoView.this.getHeight());
                outline.setAlpha(0.25f);
            }
        });
        // set padding
        int pad = ViewUtils.dpToPx(5f);
        setPadding(pad, pad, pad, pad);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        GestureDetectorCompat detector = createGestureDetector();
        // Without this, holding still long enough would count as a long press, after which
        // GestureDetector stops reporting scroll events for that touch.
        detector.setIsLongpressEnabled(false);

        setOnTouchListener((v, event) -> dispatchTouch(detector, v, event));
    }

    public static boolean dispatchTouch(GestureDetectorCompat detector, View v, MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        setOnTouchListener(null);
    }

    public final GestureDetectorCompat createGestureDetector() {
        return new GestureDetectorCompat(getContext(), new DragGestureListener(this) {
            @Override
            public void moveBy(float dx, float dy) {
                if (dragger != null) {
                    dragger.moveBy(dx, dy);
                }
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                onLogoDoubleTap();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                onLogoSingleTap();
                return true;
            }
        });
    }

    public void onLogoDoubleTap() {
    }

    public void onLogoSingleTap() {
    }

}
