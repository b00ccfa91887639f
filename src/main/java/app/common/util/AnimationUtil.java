/*
 * Builds and starts frame animations used as view backgrounds. createLoadingAnimation assembles a
 * looping text animation in code, startAnimationOnce loads one from a resource id, and
 * applyAnimationBackground takes a ready drawable. Both installers call clearAnimation first, so
 * the old animation is stopped and detached before it is replaced. startAnimation is the looping
 * shortcut for startAnimationOnce.
 */
package app.common.util;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;

import drawable.TextFrame;
import com.tencent.base.Global;

/**
 * Desc 加载动画工具类
 */
public class AnimationUtil {

    /**
     * Nine 100 ms frames make a 900 ms loop: no dots, then one, two and three dots, each held for
     * two frames, then one more blank frame. The trailing spaces keep every label eight characters
     * long.
     */
    public static AnimationDrawable createLoadingAnimation() {
        TextFrame[] frames = {
                new TextFrame(Global.getResources(), "奋力加载中" + "   ", 16),
                new TextFrame(Global.getResources(), "奋力加载中" + "   ", 16),
                new TextFrame(Global.getResources(), "奋力加载中" + ".  ", 16),
                new TextFrame(Global.getResources(), "奋力加载中" + ".  ", 16),
                new TextFrame(Global.getResources(), "奋力加载中" + ".. ", 16),
                new TextFrame(Global.getResources(), "奋力加载中" + ".. ", 16),
                new TextFrame(Global.getResources(), "奋力加载中" + "...", 16),
                new TextFrame(Global.getResources(), "奋力加载中" + "...", 16),
                new TextFrame(Global.getResources(), "奋力加载中" + "   ", 16),
        };
        AnimationDrawable animationDrawable = new AnimationDrawable();
        animationDrawable.setOneShot(false);
        // 5 dp, already converted to pixels by DisplayUtil, is passed the same way to every frame.
        int padding = DisplayUtil.dp5;
        for (TextFrame frame : frames) {
            frame.setBounds(0, padding);
            frame.setTextColor(Color.BLACK);
            animationDrawable.addFrame(frame, 100);
        }
        return animationDrawable;
    }

    /**
     * resId must resolve to an AnimationDrawable, since any non-null background set from it is
     * cast to that type; oneShot true plays once and false loops. Loading runs in a runNow task,
     * and the view update is queued separately with post.
     */
    public static void startAnimationOnce(final View view, final int resId, final boolean oneShot) {
        if (view == null) {
            return;
        }
        //先清掉老的动画
        clearAnimation(view);
        MainThreadDispatcher.INSTANCE.runNow(new Runnable() {
            @Override
            public void run() {
                Drawable drawable = null;
                try {
                    drawable = ContextCompat.getDrawable(Global.getApplication(), resId);
                } catch (OutOfMemoryError e) {
                    // After out-of-memory, two collection requests are made and the load is
                    // retried once; a second failure leaves drawable null.
                    System.gc();
                    System.gc();
                    try {
                        drawable = ContextCompat.getDrawable(Global.getApplication(), resId);
                    } catch (OutOfMemoryError e2) {
                        // 加载失败时以空背景继续
                    }
                } catch (NullPointerException npe) {
                    // 加载失败时以空背景继续
                } catch (Throwable t) {
                    WebLogger.error("AnimationUtil", "startAnimation err", t);
                }
                // Every failure path above leaves drawable null, so the view gets no background
                // and nothing starts.
                final Drawable finalDrawable = drawable;
                MainThreadDispatcher.INSTANCE.post(new Runnable() {
                    @Override
                    public void run() {
                        view.setBackground(finalDrawable);
                        if (view.getBackground() != null) {
                            AnimationDrawable temp = (AnimationDrawable) view.getBackground();
                            temp.setOneShot(oneShot);
                            temp.start();
                        }
                    }
                });
            }
        });
    }

    public static void applyAnimationBackground(final View view, AnimationDrawable drawable) {
        if (view == null) {
            return;
        }
        //先清掉老的动画
        clearAnimation(view);
        // This uses the same single retry after out-of-memory as startAnimationOnce, but a second
        // failure returns before anything is started.
        try {
            view.setBackgroundDrawable(drawable);
        } catch (OutOfMemoryError e) {
            System.gc();
            System.gc();
            try {
                view.setBackgroundDrawable(drawable);
            } catch (OutOfMemoryError e2) {
                return;
            }
        }
        if (view.getBackground() != null) {
            AnimationDrawable temp = (AnimationDrawable) view.getBackground();
            temp.start();
        }
    }

    public static void startAnimation(final View view, final int resId) {
        startAnimationOnce(view, resId, false);
    }

    /**
     * A running AnimationDrawable is stopped, and its callback is cleared so it stops invalidating
     * this view; any background is then removed.
     */
    public static void clearAnimation(View view) {
        if (view == null) {
            return;
        }
        Drawable drawable = view.getBackground();
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
            if (animationDrawable.isRunning()) {
                animationDrawable.stop();
            }
            animationDrawable.setCallback(null);
        }
        view.setBackgroundResource(0);
    }
}
