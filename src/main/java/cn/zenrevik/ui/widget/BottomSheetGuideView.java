/*
 * Full-screen two-step guide overlay. It dims the screen, cuts a rounded transparent hole over an
 * area along the bottom edge, and pops up a step-1 bubble. showAt sets the hole and the two arrow
 * positions and animates step 1 in. Tapping next shrinks step 1 away while the hole slides from
 * startX to endX, and step 2 appears only when that slide ends. Tapping done hides the overlay 100
 * ms later. Down events that reach the overlay are consumed, so they do not pass to views beneath
 * it.
 */
package cn.zenrevik.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import cn.zenrevik.base.uilib.DensityUtil;
import cn.zenrevik.player.activities.MainActivity;
import cn.zenrevik.tingshu.lite.R;

import com.tencent.qqlive.module.videoreport.collect.EventCollector;

public class BottomSheetGuideView extends RelativeLayout {
    private static final int TRIANGLE_OFFSET;

    static {
        // Subtracted from the hole's center to give each arrow's X position.
        TRIANGLE_OFFSET = DensityUtil.dp(8.0f);
    }

    private TextView doneView;

    /**
     * CLEAR mode erases the pixels it draws over, which turns the drawn round rectangle into a
     * see-through hole in the dim layer.
     */
    private Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF highlightRect = new RectF();
    private View step1View;
    private View step2View;
    private View step1Triangle;
    private View step2Triangle;
    private int highlightWidth;
    private int highlightHeight;
    /**
     * Used both as the arrow X position and as the scale pivot of its bubble, so each bubble grows
     * from and shrinks into its arrow.
     */
    private float triangle1X;
    private float triangle2X;

    public BottomSheetGuideView(Context context) {
        this(context, null);
    }

    /**
     * Left edge of the hole. The next-button animation moves it toward endX, and onDraw reads it
     * on every frame.
     */
    private float startX;
    private float endX;

    public BottomSheetGuideView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        // The paint is configured here after the three-argument constructor has inflated the
        // layout; the one-argument constructor also passes through here.
        clearPaint.setColor(Color.TRANSPARENT);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public BottomSheetGuideView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A ViewGroup skips onDraw by default; without this call the dimming and the hole would
        // never be drawn.
        setWillNotDraw(false);
        LayoutInflater.from(context).inflate(R.layout.layout_bottom_sheet_guide_step, this, true);
        step1View = findViewById(R.id.step_1);
        step2View = findViewById(R.id.step_2);
        TextView nextButton = findViewById(R.id.next1);
        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removed at once, so a second tap cannot start another slide or shrink while the
                // first is still running.
                nextButton.setOnClickListener(null);
                hideStep1();
                // Each frame writes the animated value back into startX and redraws, so the hole
                // glides to endX; afterwards startX equals endX.
                ValueAnimator animator = ValueAnimator.ofFloat(startX, endX);
                animator.setDuration(300);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        startX = (Float) animation.getAnimatedValue();
                        invalidate();
                    }
                });
                animator.setInterpolator(new DecelerateInterpolator());
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Step 2 is shown only after the hole has reached its second position.
                        showStep2();
                    }
                });
                animator.start();
                // Reports the click to EventCollector after the animations have started.
                EventCollector.getInstance().onViewClicked(v);
            }
        });
        doneView = findViewById(R.id.done);
        step1Triangle = findViewById(R.id.step1_triangle);
        step2Triangle = findViewById(R.id.step2_triangle);
    }

    /**
     * Runs on the view's message queue after delayTime ms and then removes the overlay from layout
     * with GONE.
     */
    private void hideAfterDelay(int delayTime) {
        postDelayed(new Runnable() {
            @Override
            @RequiresApi(api = 21)
            public void run() {
                checkMainActivity(true);
                setVisibility(View.GONE);
            }
        }, delayTime);

    }

    private void checkMainActivity(boolean bool) {
        MainActivity main = MainActivity.getInstance();
        if (main == null) {
            return;
        }
        if (bool) {
        }
        else {
        }
    }

    private void hideStep1() {
        // Posted, so the pivot is taken from a measured height.
        step1View.post(new Runnable() {
            @Override
            public void run() {
                // Pivot at the arrow X and the bottom edge, so the bubble shrinks toward its
                // arrow.
                step1View.setPivotX(triangle1X);
                step1View.setPivotY((float) step1View.getMeasuredHeight());
                ValueAnimator animator = ValueAnimator.ofFloat(1, 0);
                animator.setDuration(300);
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // INVISIBLE keeps the bubble's layout space, so the step-2 layout does not
                        // shift.
                        step1View.setVisibility(INVISIBLE);
                    }
                });
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float) animation.getAnimatedValue();
                        step1View.setScaleX(value);
                        step1View.setScaleY(value);
                    }
                });
                animator.start();
            }
        });
    }

    private void showStep1() {
        // Hides step 2 so that only step 1 shows when showAt is called again.
        step2View.setVisibility(View.INVISIBLE);
        // Scaled to 0 before the post, so the bubble never appears at full size before its grow
        // animation begins.
        step1View.setScaleX(0);
        step1View.setScaleY(0);
        step1View.post(new Runnable() {
            @Override
            public void run() {
                step1View.setPivotX(triangle1X);
                step1View.setPivotY((float) step1View.getMeasuredHeight());
                ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
                animator.setDuration(300);
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        // Made visible only when growth starts, which pairs with the INVISIBLE set
                        // at the end of hideStep1.
                        step1View.setVisibility(VISIBLE);
                    }
                });
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float) animation.getAnimatedValue();
                        step1View.setScaleX(value);
                        step1View.setScaleY(value);
                    }
                });
                animator.start();
            }
        });
    }

    private void showStep2() {
        // The done listener is installed only here, so this code gives done no action before step
        // 2.
        doneView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared so that repeated taps schedule a single hide.
                doneView.setOnClickListener(null);
                hideAfterDelay(100);
                EventCollector.getInstance().onViewClicked(v);
            }
        });
        step2View.post(new Runnable() {
            @Override
            public void run() {
                step2View.setPivotX(triangle2X);
                step2View.setPivotY((float) step2View.getMeasuredHeight());
                ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
                // Step 2 grows in 100 ms, against 300 ms for step 1.
                animator.setDuration(100);
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        step2View.setVisibility(VISIBLE);
                    }
                });
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float) animation.getAnimatedValue();
                        step2View.setScaleX(value);
                        step2View.setScaleY(value);
                    }
                });
                animator.start();
            }
        });
    }

    /**
     * start and endX are the hole's left edge before and after the slide. For example, with start
     * 100, width 200, endX 400 and an offset of 24, arrow 1 sits at 100 + (100 - 24) = 176 and
     * arrow 2 at 476. The hole spans 100 to 300 and later 400 to 600.
     */
    public void showAt(float start, int highlightWidth, int highlightHeight, float endX) {
        checkMainActivity(false);
        setVisibility(VISIBLE);
        this.startX = start;
        this.endX = endX;
        this.highlightWidth = highlightWidth;
        this.highlightHeight = highlightHeight;
        triangle1X = start + (highlightWidth / 2.0f - TRIANGLE_OFFSET);
        step1Triangle.setX(triangle1X);
        triangle2X = endX + (highlightWidth / 2.0f - TRIANGLE_OFFSET);
        step2Triangle.setX(triangle2X);
        // Redraws so the hole appears at its new position before step 1 animates in.
        invalidate();
        showStep1();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draws into an offscreen layer, so the CLEAR paint erases only the dimming drawn here and
        // not what lies on the canvas beneath this view.
        int saveCount = canvas.saveLayer(
                0f,
                0f,
                canvas.getWidth(),
                canvas.getHeight(),
                null,
                Canvas.ALL_SAVE_FLAG
        );
        // Black at alpha 0x80, about half opacity.
        canvas.drawColor(Color.parseColor("#80000000"));

        if (highlightRect == null) {
            highlightRect = new RectF();
        }
        highlightRect.setEmpty();
        highlightRect.left = startX;
        // The hole is bottom-aligned. For example, with a height of 1000 and highlightHeight 150,
        // it spans 850 to 1000 vertically.
        highlightRect.top = getHeight() - highlightHeight;
        highlightRect.right = startX + highlightWidth;
        highlightRect.bottom = getHeight();
        // Corner radii of 20 px on both axes.
        canvas.drawRoundRect(highlightRect, 20, 20, clearPaint);

        // Composites the dimmed, holed layer onto the canvas.
        canvas.restoreToCount(saveCount);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Consuming the down event makes this view the target for the rest of the gesture,
                // which blocks the views behind it.
                return true;
        }
        return super.onTouchEvent(event);
    }
}
