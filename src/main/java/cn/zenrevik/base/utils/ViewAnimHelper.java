package cn.zenrevik.base.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;

/** Small view animations of the pages. */
public final class ViewAnimHelper {
    private ViewAnimHelper() {
    }

    /**
     * Cross-fades from one view to the other in 200 ms: from fades out and is hidden at the end,
     * to is shown and fades in; with spin, to also turns while it fades in (a loading sign).
     */
    public static ValueAnimator switchView(final View from, final View to, final boolean spin) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(200);
        to.setAlpha(0f);
        to.setVisibility(View.VISIBLE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (float) animation.getAnimatedValue();
                from.setAlpha(1f - f);
                to.setAlpha(f);
                if (spin) {
                    to.setRotation(360f * f);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                from.setVisibility(View.GONE);
                from.setAlpha(1f);
                to.setAlpha(1f);
            }
        });
        animator.start();
        return animator;
    }
}
