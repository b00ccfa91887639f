/*
 * A RecyclerView that takes a theme mode like the other themed containers and can tell a listener
 * once when the list nears its end. setScrollPreloadListener owns one ScrollPreloadMonitor that is
 * registered as a scroll listener. Scroll events, outside of dragging, post a delayed check to a
 * main-thread handler, and reaching idle checks at once. checkPreload compares the last visible
 * position with the adapter's item count and fires the listener at most once per monitor. Window
 * attachment and scroll-state changes are also reported to DesignConfig.
 */
package kk.design.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.resources2.DesignConfig;
import app.resources2.StyleableRes;

import java.lang.ref.WeakReference;

import ui.design.DesignLog;

import kk.design.KKTheme;

/**
 *
 * 可以使用主题的RecyclerView
 *
 *
 */
public class KKRecyclerView extends RecyclerView implements KKTheme.ThemeAware {

    /**
     * Non-null only while a listener is set; holds the single monitor passed to
     * addOnScrollListener so it can later be swapped or removed.
     */
    @Nullable
    public ScrollPreloadMonitor preloadMonitor = null;

    /**
     * 滚动至底部监听器
     *
     */
    public static interface PreloadListener {

        /**
         * 接近底部
         */
        void onPreload();
    }

    public KKRecyclerView(@NonNull Context context) {
        super(context);
        initAttrs(context, null, 0, 0);
    }

    public final void initAttrs(@NonNull Context context,
                                @Nullable AttributeSet attrs,
                                int defStyleAttr,
                                int defStyleRes) {

        TypedArray array = context.obtainStyledAttributes(attrs, StyleableRes.KKRecyclerView, defStyleAttr, defStyleRes);
        int themeValue = array.getInt(StyleableRes.KKRecyclerView_kkThemeMode, 0);
        array.recycle();

        setThemeMode(themeValue);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reports attachment to DesignConfig after the superclass has finished attaching.
        DesignConfig.notifyViewAttached(this);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        final int[] states = KKTheme.getThemeStates(this);
        int[] drawableState = super.onCreateDrawableState(extraSpace + states.length);
        mergeDrawableStates(drawableState, states);
        return drawableState;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Forwards each scroll state (idle, dragging or settling) to DesignConfig after the
        // superclass has handled it.
        DesignConfig.notifyViewEvent(this, state);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        KKTheme.inheritTheme(this, child);
    }

    public void setScrollPreloadListener(@Nullable PreloadListener scrollListener) {
        DesignLog.info("KKRecyclerView", "setScrollPreloadListener:" + scrollListener);
        // No monitor plus a listener creates and registers one. An existing monitor plus a
        // listener only swaps the listener, so no second scroll listener is added. An existing
        // monitor plus null unregisters and drops it. Null with no monitor does nothing.
        if (this.preloadMonitor == null) {
            if (scrollListener != null) {
                this.preloadMonitor = new ScrollPreloadMonitor(this);
                this.preloadMonitor.setListener(scrollListener);
                addOnScrollListener(this.preloadMonitor);
            }
        } else {
            if (scrollListener != null) {
                //update
                this.preloadMonitor.setListener(scrollListener);
            } else {
                // Dropping the monitor is how detection gets re-armed: a swapped listener keeps
                // the old monitor's preloadTriggered flag, while a later non-null call builds a
                // fresh monitor with the flag cleared.
                removeOnScrollListener(this.preloadMonitor);
                this.preloadMonitor = null;
            }
        }
    }

    public KKRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs, 0, 0);
    }

    public KKRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs, defStyleAttr, 0);
    }

    public void setThemeMode(int mode) {
        KKTheme.setThemeMode(this, mode);
    }

    /**
     * 滚动至底部检测器
     *
     * <p>
     * 当结束滚动时,或滚动过程中(非拖动状态)延时 120ms 后,将会触发底部监测
     *
     * <ul>
     *     <li>一旦监测到列表已经接近底部,检测将会被中止</li>
     * </ul>
     *
     */
    public static class ScrollPreloadMonitor extends OnScrollListener {

        /* 检测消息发送间隔 */
        private static final int MONITOR_INTERVAL = 120;
        /**
         * Message code the handler looks for. schedulePreload tests it with hasMessages so that
         * only one delayed check is queued at a time.
         */
        private static final int MONITOR_WHAT = 100;

        public final RecyclerView recyclerView;
        /**
         * Bound to the main looper, so queued checks run on the main thread.
         */
        public final Handler handler = new PreloadHandler(this);

        // 状态:滚动状态
        public int scrollState = RecyclerView.SCROLL_STATE_IDLE;
        // 状态：监测是否已经触发
        public boolean preloadTriggered = false;
        // 参数:距离底部item数量还有若干时触发
        public int preloadDistance;

        /**
         * Read by notifyPreload at the moment of firing. Replacing it does not reset
         * preloadTriggered.
         */
        public PreloadListener listener;

        public ScrollPreloadMonitor(RecyclerView viewMonitor) {
            this(viewMonitor, 1);
        }

        /**
         * preloadletCount becomes preloadDistance, which sets the trigger point used by
         * checkPreload; the one-argument constructor passes 1.
         */
        public ScrollPreloadMonitor(RecyclerView viewMonitor, int preloadletCount) {
            this.recyclerView = viewMonitor;
            this.preloadDistance = preloadletCount;
        }

        public void setListener(PreloadListener listener) {
            this.listener = listener;
        }

        public void checkPreload() {
            //检测是否满足条件
            // 1. 尚未触发
            if (preloadTriggered) return;

            // 2. 至少有一个加载完成的item
            int itemCount = getItemCount();
            if (itemCount <= 0) return;

            // 3. item 数量需大于预加载距离
            int overItemCount = itemCount - preloadDistance;
            // Example: 20 items with preloadDistance 1 give overItemCount 19, so only a visible
            // position 19, the last item, fires. With distance 3 the threshold is 17, leaving two
            // items below it. A list no longer than the distance never fires.
            if (overItemCount <= 0) return;

            // 4. 最后一个可见item的位置大于等于 itemCount - preloadDistance,则触发
            int lastVisiblePosition = findLastVisiblePosition();
            // A NO_POSITION result (-1) can never pass, because overItemCount is positive by this
            // point.
            if (lastVisiblePosition >= overItemCount) {
                DesignLog.info("ScrollPreloadMonitor", "activated");
                // Set before notifying, so a check re-entered from inside the listener returns
                // early. Nothing in this class clears it again.
                preloadTriggered = true;
                notifyPreload();
            }
        }

        public final int findLastVisiblePosition() {
            try {
                LayoutManager layoutManager = this.recyclerView.getLayoutManager();
                // Only LinearLayoutManager and its subclasses, such as GridLayoutManager, are
                // handled. Any other layout manager, a null one, or a thrown exception yields
                // NO_POSITION, which keeps checkPreload from firing.
                if (layoutManager instanceof LinearLayoutManager) {
                    // 线性布局
                    LinearLayoutManager l = (LinearLayoutManager) layoutManager;
                    return l.findLastVisibleItemPosition();
                }
            } catch (Exception ignored) {
            }
            return RecyclerView.NO_POSITION;
        }

        public final int getItemCount() {
            try {
                final RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
                // No adapter, or an exception, counts as zero items, which checkPreload treats as
                // not ready.
                if (adapter != null) {
                    return adapter.getItemCount();
                }
            } catch (Exception ignored) {
            }
            return 0;
        }

        public final void notifyPreload() {
            // Reads the field once, so a concurrent setListener cannot swap it between the null
            // check and the call.
            final PreloadListener l = listener;
            if (l != null) {
                l.onPreload();
            }
        }

        public final void schedulePreload() {
            // 如果当前处于拖动状态，将不会触发监测
            if (this.scrollState == RecyclerView.SCROLL_STATE_DRAGGING) return;
            // onScrolled can arrive many times in a row. The hasMessages guard collapses them into
            // one check 120 ms after the first call, instead of pushing the check later on every
            // call. Settling after a fling still schedules.
            if (!this.handler.hasMessages(MONITOR_WHAT)) {
                this.handler.sendEmptyMessageDelayed(MONITOR_WHAT, MONITOR_INTERVAL);
            }
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Stored so that schedulePreload can skip while the user is dragging.
            this.scrollState = newState;
            // Reaching idle checks straight away rather than waiting for the delayed message.
            if (!this.preloadTriggered && newState == RecyclerView.SCROLL_STATE_IDLE) {
                checkPreload();
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (!this.preloadTriggered) {
                schedulePreload();
            }
        }

        public static class PreloadHandler extends Handler {
            public final WeakReference<ScrollPreloadMonitor> monitorRef;

            public PreloadHandler(ScrollPreloadMonitor monitor) {
                super(Looper.getMainLooper());
                // Holds the monitor only weakly, so a queued message, which references this
                // handler, does not by itself keep the monitor and its RecyclerView reachable. A
                // cleared reference turns the message into a no-op.
                this.monitorRef = new WeakReference<>(monitor);
            }

            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                if (msg.what == MONITOR_WHAT) {
                    ScrollPreloadMonitor monitor = this.monitorRef.get();
                    if (monitor != null) {
                        monitor.checkPreload();
                    }
                }
            }
        }
    }
}
