/*
 * Runs the small view animations of the floating task badge: a scale bounce, a scroll-in that can
 * report its end, a text swap that repeats, and a tip that slides in and later slides back.
 * slideScroll is the shared building block. showTaskTip chains it through TipHideCallback and
 * TipHideRunnable. flipText reschedules itself every five seconds until stopFlip sets the static
 * stopped flag, so every caller shares one set of flip state.
 */
package cn.zenrevik.tingshu.ui.widget.taskfloat;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import cn.zenrevik.base.bean.UserInfo;
import app.core.mod.manager.UserManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 动画工具类
 */
public class AnimationUtil {
    /**
     * Checked by each pending flip run; once it is true, the next run does nothing and the loop
     * ends.
     */
    private static boolean stopped;
    /**
     * Picks the next flipTexts entry: it starts false, so the first run shows index 1, then index
     * 0, and so on.
     */
    private static boolean flipState;


    private static final String[] flipTexts = new String[]{"", ""};



    /**
     * Tension 4 makes the scale overshoot past 1 before it settles; both axes use this one
     * instance.
     */
    private static final OvershootInterpolator overshootInterpolator = new OvershootInterpolator(4f);


    /**
     * 缩放回弹
     */
    public static void bounceScale(@NonNull View target) {
        final AnimatorSet set = new AnimatorSet();
        ObjectAnimator animatorScalex = ObjectAnimator.ofFloat(target, "scaleX", 0.85f, 1f);
        ObjectAnimator animatorScaley = ObjectAnimator.ofFloat(target, "scaleY", 0.85f, 1f);
        animatorScalex.setInterpolator(overshootInterpolator);
        animatorScaley.setInterpolator(overshootInterpolator);
        set.playTogether(animatorScalex, animatorScaley);
        set.setDuration(300);
        set.start();
    }

    /**
     * Animates scrollY from one full height away back to 0 over 300 ms. For a 40 px view,
     * SLIDE_DOWN runs from -40 to 0 and any other type runs from 40 to 0. A view whose height is
     * still 0 does not move. The listener, if given, runs when the animation ends.
     */
    public static void slideScroll(@NonNull View target, @SystemType int type, AnimationEndListener listener) {
        ValueAnimator ofInt;
        if (type == SLIDE_DOWN) {
            ofInt = ValueAnimator.ofInt(-target.getHeight(), 0);
        } else {
            ofInt = ValueAnimator.ofInt(target.getHeight(), 0);
        }
        ofInt.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                if (target != null) {
                    target.setScrollY(value);
                }
            }
        });
        ofInt.setDuration(300);
        ofInt.start();
        ofInt.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onAnimationEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    public static final int SLIDE_DOWN = 0;
    public static final int SLIDE_UP = 1;


    /**
     * Lint-only constraint on slideScroll's type argument; with source retention nothing is kept
     * at runtime.
     */
    @IntDef({SLIDE_DOWN, SLIDE_UP})
    @Retention(RetentionPolicy.SOURCE)
    public @interface SystemType {
    }

    /**
     * 轮换文字
     */
    public static void flipText(@NonNull TextView textView) {
        // Clearing stopped re-arms the loop. The loop runs only while login status equals
        // UserInfo.MODE_ZERO, and each run calls flipText again, so that check repeats every five
        // seconds.
        stopped = false;
        if (textView == null || UserManager.getUserInfoMgr().getLoginStatus() != UserInfo.MODE_ZERO)
            return;
        textView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (textView != null && !stopped) {
                    int index = flipState ? 0 : 1;
                    textView.setText(flipTexts[index]);
                    slideScroll(textView, SLIDE_DOWN, null);
                    // The next swap is scheduled before the state flips.
                    flipText(textView);
                    flipState = !flipState;
                }
            }
        }, 5 * 1000L);
    }

    /**
     * Shows the gold icon and slides the status row in. When that slide ends, TipHideCallback
     * waits 1.5 s, hides the icon, restores defaultText and slides the row again.
     */
    public static void showTaskTip(@NonNull LinearLayout layoutRightStatus, @NonNull TextView textView, @NonNull ImageView ivGoldIcon, @NonNull String defaultText) {
        ivGoldIcon.setVisibility(View.VISIBLE);
        AnimationUtil.slideScroll(layoutRightStatus, AnimationUtil.SLIDE_DOWN, new TipHideCallback(layoutRightStatus, textView, ivGoldIcon, defaultText));
    }

    public interface AnimationEndListener {
        void onAnimationEnd();
    }

    public static void stopFlip() {
        stopped = true;
    }


}
