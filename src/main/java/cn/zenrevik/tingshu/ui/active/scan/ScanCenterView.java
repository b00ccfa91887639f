/*
 * Round scan frame that animates a scan line from above its top edge down to its bottom and asks
 * ScanBgView to cut a circular hole where it sits. The constructor rounds all four corners and
 * adds the line image. Attaching to a window starts the endless animation, and detaching cancels
 * it.
 */
package cn.zenrevik.tingshu.ui.active.scan;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.zenrevik.base.uilib.DensityUtil;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.ui.widget.CircularGroup;

public class ScanCenterView extends CircularGroup implements IHollowOut {

    private Context context;
    private ImageView scanLine;
    private ObjectAnimator lineAnimator;

    public ScanCenterView(@NonNull Context context) {
        this(context, null);
    }

    public ScanCenterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScanCenterView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initLine();
    }

    private void initLine() {
        this.setCorners(DensityUtil.dp(125), DensityUtil.dp(125), DensityUtil.dp(125), DensityUtil.dp(125));
        scanLine = new ImageView(context);
        scanLine.setBackgroundResource(R.drawable.active_scan_line);
        // The line is a full-width child 134dp tall; it starts out of view because the animation
        // begins at minus its own height.
        addView(scanLine, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp(134)));
    }

    private void startLineAnimation() {
        // Posted so the animator is built after layout, when both heights are known; its start and
        // end values are fixed on first build, so later size changes do not move them.
        post(new Runnable() {
            @Override
            public void run() {
                if (scanLine == null) {
                    return;
                }
                if (lineAnimator == null) {
                    lineAnimator = ObjectAnimator.ofFloat(scanLine, View.TRANSLATION_Y, -scanLine.getHeight(), getHeight());
                    lineAnimator.setInterpolator(new LinearInterpolator());
                    // Each pass lasts 3000 ms at constant speed and repeats without end.
                    lineAnimator.setDuration(3000);
                    lineAnimator.setRepeatCount(ValueAnimator.INFINITE);
                }
                lineAnimator.start();
            }
        });
    }

    private void stopLineAnimation() {
        if (lineAnimator != null && lineAnimator.isRunning()) {
            lineAnimator.cancel();
        }
    }

    @Override
    public void fillBounds(RectF bounds) {
        if (bounds != null) {
            // Parent-relative edges, which match the canvas ScanBgView draws the hole on.
            bounds.set(getLeft(), getTop(), getRight(), getBottom());
        }
    }

    @HollowMode
    @Override
    public int getMode() {
        return IHollowOut.MODE_CIRCLE;
    }

    @Override
    public float getRadius() {
        // Half of the larger side: a 300 by 240 view gives 150, so the circle reaches both side
        // edges.
        return Math.max(getHeight(), getWidth()) / 2f;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startLineAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The animator is kept after cancel, so the next attach restarts the same one.
        stopLineAnimation();
    }
}
