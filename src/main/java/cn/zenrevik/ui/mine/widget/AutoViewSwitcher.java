/*
 * Cycles a ViewSwitcher through the items of a SwitcherAdapter. setAdapter binds item 0 to a view
 * and shows it without animation, and startAutoScroll then posts a runnable that binds the next
 * item to the hidden view and slides it in from the bottom, repeating while autoScroll stays set.
 * index holds the position of the next item to bind and is wrapped modulo the adapter's count
 * before each use. Auto-scrolling needs more than one item.
 */
package cn.zenrevik.ui.mine.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewSwitcher;

import cn.zenrevik.tingshu.lite.R;

import app.core.ui.mine.widget.switcher.SwitcherAdapter;

public class AutoViewSwitcher extends ViewSwitcher {

    private SwitcherAdapter adapter;
    /**
     * Checked when scrolling starts and again after each step, so clearing it ends the loop after
     * the step in progress.
     */
    private boolean autoScroll = true;
    /**
     * Milliseconds before the first switch; every later switch waits this plus the longer of the
     * two animation durations.
     */
    private long duration;
    private int index;
    private Animation inAnimation;
    private Animation outAnimation;
    private Runnable autoScrollRunnable;
    private boolean sendVisibleLog = false;

    private void disableFirstViewAnimation() {
        super.setAnimateFirstView(false);
    }

    public AutoViewSwitcher(Context context) {
        this(context, null);
    }

    public AutoViewSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Keeps the item bound in setAdapter from sliding in.
        this.disableFirstViewAnimation();
        this.inAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_in_from_bottom);
        this.outAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_out_to_top);
    }

    public SwitcherAdapter getAdapter() {
        return this.adapter;
    }

    public long getDuration() {
        return this.duration;
    }

    public int getIndex() {
        return this.index;
    }

    public boolean isAutoScroll() {
        return this.autoScroll;
    }

    // 把上一项数据绑定到当前显示的 View 上
    public void bindPrevious() {
        // Steps index back by one, wrapping 0 to the last position, binds that position to the
        // view on screen, then leaves index one past it. With 3 items and index 3: index becomes
        // 2, item 2 is bound, and index returns to 3.
        View previousView = this.getCurrentView();
        if (this.index == 0) {
            this.index = this.adapter.getCount() - 1;
        } else {
            this.index--;
            this.index %= this.adapter.getCount();
        }
        this.adapter.bindView(this.index++, previousView, this);
    }

    public void startAutoScroll() {
        // Any pending runnable is removed first, so repeated starts do not stack scroll loops.
        this.stopAutoScroll();
        if (this.adapter.getCount() > 1 && this.autoScroll) {
            // getInAnimation reads whatever is set on the switcher, which the runnable assigns, so
            // before the first step a null animation counts as 0. Example: duration 3000 with
            // animations of 300 and 500 ms gives total 3500.
            long duration = getInAnimation() == null ? 0
                    : getInAnimation().getDuration();
            long duration2 = getOutAnimation() == null ? 0
                    : getOutAnimation().getDuration();
            long total = this.duration + Math.max(duration, duration2);

            this.autoScrollRunnable = new Runnable() {

                @Override
                public void run() {
                    View nextView = getNextView();

                    // The slide animations are set here, per step, so the first showNext in
                    // setAdapter is not animated.
                    setInAnimation(inAnimation);
                    setOutAnimation(outAnimation);
                    index %= adapter.getCount();
                    adapter.setSendVisible(sendVisibleLog);
                    adapter.bindView(index++, nextView, AutoViewSwitcher.this);
                    showNext();
                    if (autoScroll) {
                        postDelayed(autoScrollRunnable, total);
                    }
                }

            };
            // Only the first step waits just duration; the runnable reposts itself with total.
            this.postDelayed(this.autoScrollRunnable, this.duration);
        }
    }

    public void stopAutoScroll() {
        if (this.autoScrollRunnable != null) {
            this.removeCallbacks(this.autoScrollRunnable);
        }
    }

    public void setAdapter(SwitcherAdapter adapter) {
        this.adapter = adapter;
        this.index = 0;
        // Pending steps are stopped and old children removed before setFactory, because
        // ViewSwitcher accepts at most two children and setFactory adds its two views.
        this.stopAutoScroll();
        this.removeAllViews();
        this.setFactory(adapter);
        // An empty adapter leaves both views unbound; otherwise item 0 is shown and index becomes
        // 1.
        if (adapter.getCount() > 0) {
            View nextView = this.getNextView();
            this.index %= adapter.getCount();
            adapter.bindView(this.index++, nextView, this);
            this.showNext();
        }
    }

    public void setAutoScroll(boolean autoScroll) {
        this.autoScroll = autoScroll;
    }

    public void setDuration(int i) {
        this.duration = i;
    }

    public void setSendVisiableLog(boolean flag) {
        sendVisibleLog = flag;
    }
}
