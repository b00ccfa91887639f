/*
 * A vertical LinearLayout that treats its first child as a collapsible header and its second as
 * content, and hides the header by scrolling the whole layout upward. Touches pass through
 * dispatchTouchEvent, onInterceptTouchEvent and onTouchEvent, which share mLastY, mIsControl,
 * mIsSticky and mIsDragging. The layout takes the gesture when the header is visible and the
 * finger moves up, or when the target view reports its first item and the finger moves down. Once
 * the header is hidden and the finger keeps moving up, it re-dispatches the event as a DOWN so the
 * child scrolls again. scrollTo clamps every offset and reports progress to IHeaderHiddenListener.
 * onFinishInflate, onMeasure and a one-shot global layout listener set the child references and
 * heights that touch handling relies on.
 */
package cn.zenrevik.ui.common;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.OverScroller;

/**
 * <pre>
 *     desc   : 竖直方向的可拖动布局，必须有两个子view，第一个是头部，第二个是内容view
 *     <p>
 *     1.头部可随手指滑动隐藏/显示
 *     2.回弹效果
 *     </p>
 * </pre>
 */
public class KwDragLayout extends LinearLayout {


    /**
     * Drives the fling and the scroll back to the top. computeScroll applies its current Y through
     * scrollTo, so the animated offset is clamped like any other offset.
     */
    private OverScroller mScroller;
    /**
     * Position the last motion event.
     */
    private float mLastY;

    /**
     * Position the first motion event.
     */
    private float mFirstY;

    /**
     * True if the user is currently dragging this layout around. This is
     * not the same as 'is being flinged', which can be checked by
     * mScroller.isFinished() (flinging begins when the user lifts his finger).
     */
    private boolean mIsDragging;
    /**
     * Tracks the velocity between finger positions when dragging.
     */
    private VelocityTracker mVelocityTracker;

    /**
     * The maximum velocity for a fling.
     */
    private int mMaximumVelocity;

    /**
     * On ACTION_UP, only an upward velocity larger than this starts a fling.
     */
    private int mMinimumVelocity;

    /**
     * 第一个孩子为头部，第二个为内容
     */
    private View mHeaderView;
    /**
     * onMeasure sets its height to the layout height minus the title bar height.
     */
    private View mContentView;


    /**
     * touch event最小移动距离，超过这个像素时view跟随手指移动
     */
    private int mTouchSlop;

    /**
     * 是否已从孩子接管触摸事件
     */
    private boolean mIsControl = false;
    /**
     * 头部是否已完全隐藏
     */
    private boolean mIsHeaderHidden = false;

    /**
     * 允许下拉回弹
     */
    private boolean mPullDownEnable = false;
    /**
     * 回弹距离
     */
    private int mPullDownDistance;

    /**
     * Header初始高度
     */
    private int mHeaderInitialHeight;

    /**
     * Header当前高度
     */
    private int mHeaderCurrentHeight;

    /**
     * title bar 高度
     */
    private int mTitleBarHeight;

    /**
     * 处理点击事件，有时不需要处理时候move事件，但是会走到up事件，此时如果不处理事件，会返回false，后面没有机会再拦截了
     */
    private boolean mIsSticky;

    /**
     * 手指松开时是否相对按下位置向下滑动
     */
    private boolean mIsSlideDown;

    public KwDragLayout(Context context) {
        super(context);
        init(context);
    }

    public KwDragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Vertical orientation stacks the header above the content, which the scroll-to-hide logic
     * depends on. The fling limits and the touch slop come from ViewConfiguration and are scaled
     * to the screen density.
     */
    private void init(Context context) {
        setOrientation(VERTICAL);
        mScroller = new OverScroller(context);
        mVelocityTracker = VelocityTracker.obtain();
        mMaximumVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
        mMinimumVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * 动态设置Header参数
     *
     * @param height header height
     */
    private void setHeaderViewParams(int height) {
        // setLayoutParams triggers a new layout. The header's measured height, which
        // updateHeaderState and springBack read, only changes after that pass.
        ViewGroup.LayoutParams headerParams = mHeaderView.getLayoutParams();
        headerParams.height = height;
        mHeaderView.setLayoutParams(headerParams);
    }

    /**
     * 手指松开后从mHeaderView.getMeasuredHeight()恢复到mHeaderInitialHeight，并附加一个回弹效果
     */
    private void springBack() {
        // Animates the header height from its current measured value back to mHeaderInitialHeight,
        // slowing near the end. For example, a header stretched from 200 to 280 receives values
        // running from 280 down to 200.
        ValueAnimator animator = ValueAnimator.ofInt(mHeaderView.getMeasuredHeight(), mHeaderInitialHeight);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (int) animation.getAnimatedValue();
                setHeaderViewParams(animatedValue);
            }
        });
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();

    }


    /**
     * 控制header高度
     *
     * @param dy offset
     */
    private void updateHeaderState(int dy) {

        // The cap is the initial height plus mPullDownDistance, for example 200 + 100 = 300. The
        // test uses the height before dy is added, so at 290 a dy of 20 sets 310, and the next
        // call sets exactly 300. A negative dy shrinks the header.
        int maxHeight = mHeaderInitialHeight + mPullDownDistance;
        if (mHeaderView.getMeasuredHeight() < maxHeight) {
            setHeaderViewParams(mHeaderView.getMeasuredHeight() + dy);
        } else {
            setHeaderViewParams(maxHeight);
        }
    }

    @Override
    public void computeScroll() {
        // While the scroller is still running, apply its Y and invalidate to request another
        // frame. This repeats every frame until computeScrollOffset returns false.
        if (mScroller.computeScrollOffset()) {
            scrollTo(0, mScroller.getCurrY());
            invalidate();
        }
    }

    /**
     * 事件分发。
     * 头部隐藏且孩子不在第一项时向下滑动，先给孩子发送取消事件，再把事件作为down事件重新分发给自己
     *
     * @param event 事件分发
     * @return
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // mIsControl is reset only on a real DOWN. The synthetic DOWN sent below has
                // mIsSticky set, so the takeover flag survives it.
                mLastY = y;
                if (!mIsSticky) {
                    mIsControl = false;
                }
                return super.dispatchTouchEvent(event);

            case MotionEvent.ACTION_MOVE:
                // A positive dy means the finger is moving down.
                float dy = y - mLastY;
                if (mControlWhenFirstListener != null) {
                    IDragCallBack targetView = mControlWhenFirstListener.getCurrentTargetView();
                    //mIsControl 防止多次分发事件，当进行一次down move up事件分发 再次进行分发
                    if (!mIsControl && targetView != null && !targetView.isFirstItem()) {
                        //当上次向上滑动完成，现在向下滑动，滑动展示header，header部分不在屏幕中时，从孩子拦截事件，交给自己
                        if (mIsHeaderHidden && dy > 0) {
                            // Marks the takeover so later MOVE events in the same gesture do not
                            // repeat the cancel and re-dispatch.
                            mIsControl = true;

                            //首先告诉孩子取消事件拦截处理
                            event.setAction(MotionEvent.ACTION_CANCEL);
                            //复制一个ACTION_CANCEL事件
                            MotionEvent obtain = MotionEvent.obtain(event);
                            // The recursive call carries the event as ACTION_CANCEL, so it goes
                            // through the UP/CANCEL branch below on its way to the children. The
                            // copy was obtained after the action change, so it is also CANCEL
                            // until it is switched to DOWN.
                            dispatchTouchEvent(event);

                            //进行自己的事件分发
                            obtain.setAction(MotionEvent.ACTION_DOWN);
                            mIsSticky = true;
                            // mIsSticky is set first so that the DOWN branch keeps mIsControl
                            // true. The gesture then restarts from this position through super.
                            // The copy is recycled once it has been dispatched.
                            boolean handled = dispatchTouchEvent(obtain);
                            obtain.recycle();
                            return handled;
                        }

                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dy = y - mLastY;
                //拦截后手指没有再移动，up时处理掉事件。
                if (mIsSticky && Math.abs(dy) <= mTouchSlop) {
                    mIsSticky = false;
                    return true;
                }
                mIsSticky = false;
                return super.dispatchTouchEvent(event);
        }
        return super.dispatchTouchEvent(event);
    }

    public void fling(int velocityY) {
        // Flings the scroll offset between 0 and mHeaderCurrentHeight, and scrollTo then trims it
        // to the header height minus the title bar. onTouchEvent passes the negated tracker
        // velocity, so an upward finger fling gives a positive value and hides the header further.
        mScroller.fling(0, getScrollY(), 0, velocityY, 0, 0, 0, mHeaderCurrentHeight);
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Add a global layout listener, and after the layout pass has finished
        // grab the header height, and remove the listener as we are now guaranteed
        // to not receive any further events
        getViewTreeObserver().addOnGlobalLayoutListener
                (new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Remove the listener, since it has now served it's purpose
                        getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        // Grab the height of the header, since we've been laid out
                        mTitleBarHeight = mControlWhenFirstListener == null ? 0 : mControlWhenFirstListener.getTitleBarHeight();
                        mHeaderInitialHeight = mHeaderView.getHeight();
                        // A zero distance means setPullDownDistance gave no value, so it defaults
                        // to half the initial header height, for example 240 → 120.
                        if (mPullDownDistance == 0) {
                            mPullDownDistance = mHeaderInitialHeight / 2;
                        }
                    }
                });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only the first two children get the header and content roles; any further child plays no
        // part in the drag logic.
        if (getChildCount() < 2) {
            throw new RuntimeException("KwDragLayout must contains two child views!");
        }
        mHeaderView = this.getChildAt(0);
        if (mHeaderHiddenListener != null) {
            // Reports fraction 0 (header fully shown), but only if a listener was set before
            // inflation finished.
            mHeaderHiddenListener.onHeaderScroll(0);
        }
        mContentView = this.getChildAt(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        final int action = ev.getAction();
        final float y = ev.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // mFirstY is kept for the whole gesture. On ACTION_UP, onTouchEvent compares
                // against it to decide whether the net movement was downward.
                mLastY = y;
                mFirstY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                final float dy = y - mLastY;
                // Nothing is intercepted until the movement since DOWN exceeds the slop.
                // mIsDragging is set so that onTouchEvent follows the finger from its first MOVE.
                if (Math.abs(dy) > mTouchSlop) {
                    mIsDragging = true;

                    if (mControlWhenFirstListener != null) {
                        IDragCallBack targetView = mControlWhenFirstListener.getCurrentTargetView();
                        //头部未隐藏时向上滑动，或孩子在第一项时向下滑动，拦截事件
                        if ((!mIsHeaderHidden && dy < 0)
                                || (targetView != null && targetView.isFirstItem()
                                && dy > 0)) {
                            // mLastY is reset to the interception point so onTouchEvent's first
                            // delta does not include the slop already travelled. For example, with
                            // DOWN at 500, interception at 480 and the next MOVE at 475, the
                            // layout scrolls by 5 rather than 25.
                            mLastY = y;
                            return true;
                        }


                    }
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                mIsDragging = false;
                break;
        }
        // In every other case the default result lets the children keep receiving the events.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ViewGroup.LayoutParams params = mContentView.getLayoutParams();
        //滚动头后，第二个view以第一个view的底部为基准，所以必须减掉mTitleBarHeight，否则第二个view会在底部显示不全
        params.height = getMeasuredHeight() - mTitleBarHeight;
        mContentView.setLayoutParams(params);

        // Refreshed on every measure, so the scroll range and the hidden threshold follow header
        // height changes made by pull-down stretching.
        mHeaderCurrentHeight = mHeaderView.getMeasuredHeight();
    }

    /**
     * 当手指move时候手指跟随，头部隐藏后继续向上滑动时，让孩子自己处理
     * 当up时候，向上快速滑动则fling，向下滑动则滚回顶部
     * 当down时候，停止滚动，刷新手指速度跟踪器。
     *
     * @param event events
     * @return
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        final int action = event.getAction();
        // Every event feeds the tracker; on DOWN the tracker is cleared and then given only the
        // DOWN event, so velocity is measured within one gesture.
        mVelocityTracker.addMovement(event);
        final float y = event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A touch during a fling or scroll-back stops the animation at its current offset.
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                mVelocityTracker.clear();
                mVelocityTracker.addMovement(event);
                mLastY = y;
                // Returning true claims the gesture when no child consumed the DOWN, so the later
                // MOVE and UP events arrive here.
                return true;

            case MotionEvent.ACTION_MOVE:
                final float dy = y - mLastY;
                if (!mIsDragging && Math.abs(dy) > mTouchSlop) {
                    mIsDragging = true;
                }
                if (mIsDragging) {
                    if (mPullDownEnable) {
                        // With pull-down enabled, the movement is halved for a damped feel: dy =
                        // 30 scrolls by -15. The cast applies to -dy before the integer division.
                        scrollBy(0, (int) -dy / 2);
                    } else {
                        scrollBy(0, (int) -dy);
                    }


                    //头部已隐藏，又要向上滑动，把事件交还给孩子
                    if (mIsHeaderHidden && dy < 0) {

                        // scrollTo has already stopped the offset at the hidden position. Turning
                        // this event into a DOWN and dispatching it again lets the children start
                        // a fresh gesture and take over the upward scroll.
                        event.setAction(MotionEvent.ACTION_DOWN);

                        //重新分发事件，让孩子继续滑动
                        dispatchTouchEvent(event);

                        //恢复拦截事件, 控制让孩子继续滑动
                        mIsControl = false;
                        mIsSticky = true;
                    } else {
                        if (mPullDownEnable) {
                            // Stretches or shrinks the header by the same raw dy while the layout
                            // is dragging.
                            updateHeaderState((int) dy);
                        }
                        mIsSticky = false;
                    }
                }
                // mLastY is updated on every MOVE, so dy is always the delta since the previous
                // event.
                mLastY = y;
                break;
            case MotionEvent.ACTION_UP:
                mIsDragging = false;
                // Velocity is measured in pixels per second and capped at the maximum fling
                // velocity. A negative Y velocity means the finger moved up.
                mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                int initialVelocity = (int) mVelocityTracker.getYVelocity();
                //向下滑动速度不处理，只允许手指手动向下划。当向上滚动，allow处理。
                if (initialVelocity < 0 && Math.abs(initialVelocity) > mMinimumVelocity) {
                    fling(-initialVelocity);
                } else {
                    int currentScroll = getScrollY();

                    // If the net movement since the gesture's DOWN was downward and the offset is
                    // below the header height, the layout scrolls back to 0 and the header is
                    // fully shown. For example, an offset of 120 starts a scroll of -120. A slow
                    // release with net upward movement leaves the offset where it is.
                    mIsSlideDown = (event.getY() - mFirstY) > 0;
                    if (mIsSlideDown) {
                        if (currentScroll < mHeaderCurrentHeight) {
                            if (mPullDownEnable) {
                                springBack();
                            }
                            mScroller.startScroll(0, currentScroll, 0, -currentScroll);
                            invalidate();
                        }
                    }
                }
                mVelocityTracker.clear();
                break;
            case MotionEvent.ACTION_CANCEL:

                // A cancelled gesture stops any running animation and leaves the offset where it
                // is.
                mIsDragging = false;
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void scrollTo(int x, int y) {
        // Clamps y to the range 0 to header height minus title bar height. With a 300 header and a
        // 56 title bar, the maximum is 244, so 260 becomes 244 and mIsHeaderHidden turns true.
        // scrollBy and computeScroll also reach this method, so drags and animations are clamped
        // the same way.
        if (y < 0) {
            y = 0;
        }
        if (y > mHeaderCurrentHeight - mTitleBarHeight) {
            y = mHeaderCurrentHeight - mTitleBarHeight;
        }
        if (y != getScrollY()) {
            super.scrollTo(x, y);
        }
        mIsHeaderHidden = getScrollY() == (mHeaderCurrentHeight - mTitleBarHeight);
        // The fraction of the hide range already scrolled: an offset of 122 out of 244 gives 0.5.
        // The listener receives the fraction and the hidden state on every call, even when the
        // offset did not change.
        float fraction = (float) getScrollY() / (mHeaderCurrentHeight - mTitleBarHeight);

        if (mHeaderHiddenListener != null) {
            mHeaderHiddenListener.onHeaderScroll(fraction);
            mHeaderHiddenListener.onIsHidden(mIsHeaderHidden);
        }
    }

    /**
     * 控制何时拦截事件
     */
    private IControlWhenFirstListener mControlWhenFirstListener;

    /**
     * Without this listener, the layout never intercepts a downward drag at the first item and
     * never takes over from a scrolled child.
     */
    public void setControlWhenFirstListener(IControlWhenFirstListener controlWhenFirstListener) {
        mControlWhenFirstListener = controlWhenFirstListener;
    }

    public void setHeaderHiddenListener(IHeaderHiddenListener headerHiddenListener) {
        mHeaderHiddenListener = headerHiddenListener;
    }

    private IHeaderHiddenListener mHeaderHiddenListener;

    public void setPullDownDistance(int pullDownDistance) {
        mPullDownDistance = pullDownDistance;
    }

    /**
     * Enables the halved drag, the header stretching during MOVE and the spring-back on release.
     */
    public void setPullDownEnable(boolean pullDownEnable) {
        mPullDownEnable = pullDownEnable;
    }

    /**
     * 提供标题栏高度和当前内容view，用于判断何时拦截事件
     */
    public interface IControlWhenFirstListener {
        /**
         * @return title bar 高度
         */
        int getTitleBarHeight();

        /**
         * May return null. A null target disables both the downward interception at the first item
         * and the takeover in dispatchTouchEvent.
         */
        IDragCallBack getCurrentTargetView();
    }


    /**
     * 头部隐藏回调
     */
    public interface IHeaderHiddenListener {

        /**
         * 是否已经隐藏好了
         *
         * @param isHidden if header view hide, return true ...
         */
        void onIsHidden(boolean isHidden);

        /**
         * 隐藏距离
         *
         * @param fraction 滑动比例
         */
        void onHeaderScroll(float fraction);
    }


}
