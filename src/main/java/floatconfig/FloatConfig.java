/*
 * Mutable settings for one in-activity floating view: callers fill layout, gravity, offset, tag
 * and listeners through setters, and once the view exists the floating view and its content view
 * are stored here too. show() relies on that stored view, the animator factory and the event
 * listener, so it only has an effect after setFloatingView. reset() returns most fields to their
 * initial values so the object can be filled again.
 */
package floatconfig;

import android.animation.Animator;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.lordaren.modular.common.ui.renrotec.enums.ShowPattern;
import com.lordaren.modular.common.ui.renrotec.enums.SidePattern;
import com.lordaren.modular.common.ui.renrotec.widget.activityfloat.FloatingView;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import renrotec.FloatAnimatorFactory;
import renrotec.FloatClickListener;
import renrotec.FloatEventListener;
import renrotec.anim.FloatAnimatorHolder;

/**
 * The options of one floating view in an activity: its layout (and what is done with the inflated
 * view), place, tag and listeners; once shown it also holds the view.
 */
public class FloatConfig {
    private Integer layoutId;
    private Function1<? super View, Unit> invokeView;
    /**
     * Starts at the start-top corner; reset restores this same value.
     */
    private int gravity = Gravity.START | Gravity.TOP;
    /**
     * Starts at (0, 0); reset assigns a new pair rather than keeping the old one.
     */
    private Pair<Integer, Integer> offset = new Pair<>(0, 0);
    private int pattern;
    private ShowPattern showPattern = ShowPattern.CURRENT_ACTIVITY;
    private FloatClickListener clickListener;
    private OnFloatCallbacks callbacks;
    private FloatEventListener eventListener;
    private FloatAnimatorFactory animatorFactory;
    private String tag;
    private boolean widthMatchParent;
    private boolean heightMatchParent;
    /**
     * Null until the created view is stored; show returns early while it is null.
     */
    private FloatingView floatingView;
    private View contentView;

    public Integer getLayoutId() { return layoutId; }

    public void setLayoutId(Integer layoutId) { this.layoutId = layoutId; }

    public Function1<? super View, Unit> getInvokeView() { return invokeView; }

    public void setInvokeView(Function1<? super View, Unit> invokeView) { this.invokeView = invokeView; }

    public int getGravity() { return gravity; }

    public void setGravity(int gravity) { this.gravity = gravity; }

    public Pair<Integer, Integer> getOffset() { return offset; }

    public void setOffset(Pair<Integer, Integer> offset) { this.offset = offset; }

    public void setPattern(int pattern) { this.pattern = pattern; }

    public ShowPattern getShowPattern() { return showPattern; }

    public FloatClickListener getClickListener() { return clickListener; }

    public void setClickListener(FloatClickListener clickListener) { this.clickListener = clickListener; }

    public OnFloatCallbacks getCallbacks() { return callbacks; }

    public FloatEventListener getEventListener() { return eventListener; }

    public void setAnimatorFactory(FloatAnimatorFactory animatorFactory) { this.animatorFactory = animatorFactory; }

    public String getTag() { return tag; }

    public void setTag(String tag) { this.tag = tag; }

    public boolean isWidthMatchParent() { return widthMatchParent; }

    public boolean isHeightMatchParent() { return heightMatchParent; }

    public FloatingView getFloatingView() { return floatingView; }

    public void setFloatingView(FloatingView floatingView) { this.floatingView = floatingView; }

    public View getContentView() { return contentView; }

    public void setContentView(View contentView) { this.contentView = contentView; }

    /** Plays the enter animation of the attached view, if any, and tells the event listener. */
    public void show() {
        // Calling show before the view is stored does nothing, and the event listener is not told
        // either.
        if (floatingView == null) {
            return;
        }
        // The enter animator needs the parent container; a view with no ViewGroup parent skips the
        // animation but still reaches the listener below.
        if (floatingView.getParent() instanceof ViewGroup) {
            // The factory may be null here; the holder's result is checked for null before
            // starting, and the side pattern is always DEFAULT.
            Animator enter = new FloatAnimatorHolder(animatorFactory, floatingView,
                    (ViewGroup) floatingView.getParent(), SidePattern.DEFAULT).createEnterAnimator();
            if (enter != null) {
                enter.start();
            }
        }
        // Runs whether or not an animation started.
        if (eventListener != null) {
            eventListener.onShow(floatingView);
        }
    }

    /** Back to the defaults, so that a half-built config is not used again. */
    public void reset() {
        layoutId = null;
        invokeView = null;
        gravity = Gravity.START | Gravity.TOP;
        offset = new Pair<>(0, 0);
        pattern = 0;
        showPattern = ShowPattern.CURRENT_ACTIVITY;
        clickListener = null;
        callbacks = null;
        eventListener = null;
        animatorFactory = null;
        tag = null;
        // Dropping both views means a later show does nothing until a new floating view is set.
        floatingView = null;
        contentView = null;
    }

    /** The animator factory, for the exit animation of the view. */
    public FloatAnimatorFactory getAnimatorFactory() { return animatorFactory; }
}
