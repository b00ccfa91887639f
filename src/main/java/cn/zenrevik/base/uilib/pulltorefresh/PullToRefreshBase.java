/*
 * Stacks an optional header layout, the scrolling view and an optional footer layout vertically,
 * with the loading layouts hidden by negative padding. Touch events are intercepted once a
 * vertical move passes the slop toward an end that is ready. The host then scrolls itself by half
 * the finger's travel, and the loading layout switches to its release look once that scroll
 * exceeds the header height. Letting go in that look calls the listener and holds the layout in
 * view while refreshing. onRefreshComplete, like any release short of that point, scrolls back to
 * 0, and computeScroll drives every animated move.
 */
package cn.zenrevik.base.uilib.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import cn.zenrevik.base.uilib.pulltorefresh.internal.LoadingLayout;

/**
 * A vertical host around one scrolling view (the refreshable view). Pulling past the loading
 * layout's height from the start (mode 1) or the end (mode 2) of the content, then letting go,
 * refreshes: the listener is told which end was pulled, the layout stays shown until
 * {@link #onRefreshComplete()}. Mode 3 allows both ends; mode 4 turns pulling off.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public static final int MODE_PULL_DOWN_TO_REFRESH = 1;
    public static final int MODE_PULL_UP_TO_REFRESH = 2;
    public static final int MODE_BOTH = 3;
    public static final int MODE_DISABLED = 4;

    /**
     * Pull states: pulling (also the idle state), past the release point, and refreshing until
     * onRefreshComplete.
     */
    static final int PULL_TO_REFRESH = 0;
    static final int RELEASE_TO_REFRESH = 1;
    static final int REFRESHING = 2;

    /**
     * The host scrolls by the finger's travel divided by this, so 2 moves it half as far.
     */
    static final float FRICTION = 2.0f;
    /**
     * Duration in milliseconds of each animated scroll.
     */
    static final int SCROLL_DURATION = 250;

    public interface OnRefreshListener {
        void onRefresh(int refreshMode);
    }

    protected T refreshableView;
    protected boolean whiteStyle;

    private int mode = MODE_PULL_DOWN_TO_REFRESH;
    /**
     * The end being pulled. It is set when a drag starts, and updateLoadingLayouts resets it to
     * the mode, or to pull-down for MODE_BOTH.
     */
    private int currentMode;
    private int state = PULL_TO_REFRESH;
    private boolean disableScrollingWhileRefreshing = true;
    private boolean isBeingDragged;
    private float initialMotionY;
    private float lastMotionX;
    private float lastMotionY;
    private int touchSlop;
    /**
     * The measured header height. It is also the pull distance past which release refreshes at
     * either end, and the scroll that the refreshing layout is held at.
     */
    private int headerHeight;

    private LoadingLayout headerLayout;
    private LoadingLayout footerLayout;
    private OnRefreshListener onRefreshListener;
    private Scroller scroller;

    public PullToRefreshBase(Context context) {
        super(context);
        init(context, null);
    }

    public PullToRefreshBase(Context context, int mode) {
        super(context);
        this.mode = mode;
        init(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(LinearLayout.VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new Scroller(context);
        // The subclass builds the view while the base constructor runs, before its own fields are
        // assigned, so createRefreshableView must not rely on them.
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
        headerLayout = createLoadingLayout();
        // The footer is built here with fixed texts; only the header can be replaced through
        // createLoadingLayout.
        footerLayout = new LoadingLayout(context, MODE_PULL_UP_TO_REFRESH, "松开加载更多", "上拉加载更多", "加载中...");
        updateLoadingLayouts();
    }

    /** The scrolling view this host wraps. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the content is at its start, so that a pull from the start may begin. */
    protected abstract boolean isReadyForPullStart();

    /** Whether the content is at its end, so that a pull from the end may begin. */
    protected abstract boolean isReadyForPullEnd();

    /** The layout shown while pulling from the start. */
    protected LoadingLayout createLoadingLayout() {
        return new LoadingLayout(getContext(), MODE_PULL_DOWN_TO_REFRESH, "松开刷新", "下拉刷新", "正在刷新...");
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final int getMode() {
        return mode;
    }

    public final void setMode(int mode) {
        if (this.mode != mode) {
            this.mode = mode;
            // Re-adding the layouts, resetting the padding and resetting currentMode happen only
            // when the mode actually changes.
            updateLoadingLayouts();
        }
    }

    public final boolean isRefreshing() {
        return state == REFRESHING;
    }

    public final void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public final void setDisableScrollingWhileRefreshing(boolean disable) {
        disableScrollingWhileRefreshing = disable;
    }

    /** Ends a refresh: the loading layout goes back to its pulling look and slides away. */
    public final void onRefreshComplete() {
        // Does nothing while idle. In the release or refreshing state it resets both layouts and
        // scrolls back to 0.
        if (state != PULL_TO_REFRESH) {
            resetHeader();
        }
    }

    private boolean isPullEnabled() {
        return mode != MODE_DISABLED;
    }

    private void updateLoadingLayouts() {
        // Both layouts are detached first, so calling this again never adds one twice.
        if (headerLayout.getParent() == this) {
            removeView(headerLayout);
        }
        if (footerLayout.getParent() == this) {
            removeView(footerLayout);
        }
        if (mode == MODE_PULL_DOWN_TO_REFRESH || mode == MODE_BOTH) {
            addView(headerLayout, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (mode == MODE_PULL_UP_TO_REFRESH || mode == MODE_BOTH) {
            addView(footerLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        measureView(headerLayout);
        headerHeight = headerLayout.getMeasuredHeight();
        // Example: a 120 px header gives a top padding of -120, which puts the header just above
        // the visible area until the host's scroll pulls it into view. The footer is hidden below
        // in the same way, by the same headerHeight.
        int top = headerLayout.getParent() == this ? -headerHeight : 0;
        int bottom = footerLayout.getParent() == this ? -headerHeight : 0;
        setPadding(0, top, 0, bottom);
        // MODE_BOTH starts at the start end; a drag toward the other end changes it.
        currentMode = mode != MODE_BOTH ? mode : MODE_PULL_DOWN_TO_REFRESH;
    }

    private static void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        // Measured before layout with an unconstrained height, so the header reports its natural
        // height. A fixed positive height in its layout params is used exactly instead.
        int width = ViewGroup.getChildMeasureSpec(0, 0, p != null ? p.width : ViewGroup.LayoutParams.MATCH_PARENT);
        int height = p != null && p.height > 0
                ? MeasureSpec.makeMeasureSpec(p.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        child.measure(width, height);
    }

    private boolean isReadyForPull() {
        switch (mode) {
            case MODE_PULL_DOWN_TO_REFRESH:
                return isReadyForPullStart();
            case MODE_PULL_UP_TO_REFRESH:
                return isReadyForPullEnd();
            case MODE_BOTH:
                // With both ends allowed, either end being ready lets a drag be considered;
                // startDragIfPulled then checks the direction against the matching end.
                return isReadyForPullEnd() || isReadyForPullStart();
            default:
                return false;
        }
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        if (!isPullEnabled()) {
            return false;
        }
        // While refreshing with scrolling disabled, every event is taken from the child and
        // consumed by onTouchEvent, so the content cannot scroll.
        if (isRefreshing() && disableScrollingWhileRefreshing) {
            return true;
        }
        final int action = event.getAction();
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            isBeingDragged = false;
            return false;
        }
        // Once a drag has started, the rest of the gesture stays with the host.
        if (action != MotionEvent.ACTION_DOWN && isBeingDragged) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // The start point is recorded only while some allowed end is ready.
                if (isReadyForPull()) {
                    lastMotionY = initialMotionY = event.getY();
                    lastMotionX = event.getX();
                    isBeingDragged = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfPulled(event);
                break;
            default:
                break;
        }
        return isBeingDragged;
    }

    /** Starts a drag when the finger has moved past the touch slop, mostly vertically, toward
     *  an end that is ready and that the mode allows. */
    private void startDragIfPulled(MotionEvent event) {
        if (!isReadyForPull()) {
            return;
        }
        final float y = event.getY();
        final float dy = y - lastMotionY;
        final float yDiff = Math.abs(dy);
        final float xDiff = Math.abs(event.getX() - lastMotionX);
        // Example with a 16 px slop: a move 40 px down and 10 px sideways from the last point
        // starts a pull from the start, if the mode allows it and the start is ready. A move 40 px
        // up would try the end instead.
        if (yDiff > touchSlop && yDiff > xDiff) {
            if ((mode == MODE_PULL_DOWN_TO_REFRESH || mode == MODE_BOTH) && dy >= 1f && isReadyForPullStart()) {
                lastMotionY = y;
                isBeingDragged = true;
                currentMode = MODE_PULL_DOWN_TO_REFRESH;
            } else if ((mode == MODE_PULL_UP_TO_REFRESH || mode == MODE_BOTH) && dy <= -1f && isReadyForPullEnd()) {
                lastMotionY = y;
                isBeingDragged = true;
                currentMode = MODE_PULL_UP_TO_REFRESH;
            }
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (!isPullEnabled()) {
            return false;
        }
        if (isRefreshing() && disableScrollingWhileRefreshing) {
            return true;
        }
        // A down flagged as touching a screen edge is left to other views.
        if (event.getAction() == MotionEvent.ACTION_DOWN && event.getEdgeFlags() != 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (isReadyForPull()) {
                    lastMotionY = initialMotionY = event.getY();
                    lastMotionX = event.getX();
                    // Claiming the down is needed to receive the moves that follow when no child
                    // took it.
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!isBeingDragged) {
                    startDragIfPulled(event);
                }
                if (isBeingDragged) {
                    lastMotionY = event.getY();
                    // lastMotionY is updated first, since pullEvent measures from initialMotionY
                    // to it.
                    pullEvent();
                    return true;
                }
                return false;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (isBeingDragged) {
                    isBeingDragged = false;
                    // Only a release in the release look with a listener set refreshes; any other
                    // release slides back to 0.
                    if (state == RELEASE_TO_REFRESH && onRefreshListener != null) {
                        setRefreshingInternal(true);
                        onRefreshListener.onRefresh(currentMode);
                    } else {
                        smoothScrollTo(0);
                    }
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    /** Follows the finger (at half its travel) and switches between pulling and release looks. */
    private void pullEvent() {
        final int oldHeight = getScrollY();
        final int newHeight;
        if (currentMode == MODE_PULL_UP_TO_REFRESH) {
            // Example for a pull from the start: a down at 100 and the finger now at 400 give
            // min(-300, 0) / 2 = -150. With a 120 px header, 150 > 120 switches to the release
            // look. A pull from the end keeps the value at 0 or above instead.
            newHeight = Math.round(Math.max(initialMotionY - lastMotionY, 0) / FRICTION);
        } else {
            newHeight = Math.round(Math.min(initialMotionY - lastMotionY, 0) / FRICTION);
        }
        scrollTo(0, newHeight);
        LoadingLayout layout = currentMode == MODE_PULL_UP_TO_REFRESH ? footerLayout : headerLayout;
        // Each look change happens once per crossing of headerHeight, in either direction.
        if (newHeight != 0 || state == RELEASE_TO_REFRESH) {
            if (state == PULL_TO_REFRESH && headerHeight < Math.abs(newHeight)) {
                state = RELEASE_TO_REFRESH;
                layout.releaseToRefresh();
            } else if (state == RELEASE_TO_REFRESH && headerHeight >= Math.abs(newHeight)) {
                state = PULL_TO_REFRESH;
                layout.pullToRefresh();
            }
        }
        if (oldHeight != newHeight) {
            invalidate();
        }
    }

    private void setRefreshingInternal(boolean doScroll) {
        state = REFRESHING;
        if (currentMode == MODE_PULL_UP_TO_REFRESH) {
            footerLayout.refreshing();
        } else {
            headerLayout.refreshing();
        }
        if (doScroll) {
            // Scrolls to exactly one header height so the pulled layout stays fully shown: a
            // negative scroll for the header, a positive one for the footer.
            smoothScrollTo(currentMode == MODE_PULL_UP_TO_REFRESH ? headerHeight : -headerHeight);
        }
    }

    private void resetHeader() {
        state = PULL_TO_REFRESH;
        isBeingDragged = false;
        // Both layouts are reset, whichever end refreshed.
        headerLayout.reset();
        footerLayout.reset();
        smoothScrollTo(0);
    }

    private void smoothScrollTo(int y) {
        // A running animation is stopped where it is, and the new one starts from the current
        // scroll.
        scroller.forceFinished(true);
        int from = getScrollY();
        if (from != y) {
            scroller.startScroll(0, from, 0, y - from, SCROLL_DURATION);
            postInvalidate();
        }
    }

    @Override
    public void computeScroll() {
        // Runs on each redraw, applying the scroller's position and asking for another redraw
        // until the scroll finishes.
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            postInvalidate();
        }
    }
}
