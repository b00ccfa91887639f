/*
 * Stacks chat item views in the bottom-right corner and animates them with a frame loop.
 * startRefresh queues MSG_REFRESH on a main-looper handler, and doFrameUpdate posts a
 * Choreographer callback that queues the next one, so the loop repeats once per frame until paused
 * is set. Each frame advances liveItems, moves expired items to exitItems, plays their exits,
 * removes and recycles finished views, and lets the DanmakuManager run its frame. addItemView
 * creates views through the ItemViewHolder and admits one only while no item is live. onViewAdded
 * makes each added child live and restarts the loop.
 */
package cn.zenrevik.mod.barrage.chat;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Choreographer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qqlive.module.videoreport.collect.EventCollector;

import cn.zenrevik.base.uilib.DensityUtil;
import g.a.a.d.b.d_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ChatBarrageView extends ViewGroup implements IBarrageView {

    private static final int MSG_REFRESH = 1;

    /**
     * Creates item views for addItemView and takes back removed ones; while it is unset,
     * addItemView adds nothing.
     */
    private ItemViewHolder itemViewHolder;

    private Paint paint;
    /**
     * Inset in pixels, 1.5 dp, applied to each side of a pressed item in onLayout.
     */
    private int pressOffset;
    /**
     * Created by start. Until then the methods that forward to it do nothing, or return 0 or
     * false.
     */
    private DanmakuManager danmakuManager;

    /**
     * While true, the next doFrameUpdate returns early and the loop stops. It starts true, so
     * nothing animates until startRefresh.
     */
    private boolean paused = true;
    /**
     * While false, addItemView and addDanmaku ignore their input; resume sets it back to true.
     */
    private boolean enabled = true;

    /**
     * Passed to onItemReplaced as the old item when the next child is added; it is null before the
     * first add.
     */
    private IChatItemView lastAddedItem = null;

    private OnBarrageListener listener;

    /**
     * onViewAdded sets this on every item. It reports the tap to the listener first, then to
     * EventCollector.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null && v instanceof IChatItemView) {
                listener.onItemClicked((IChatItemView) v);
            }
            EventCollector.getInstance().onViewClicked(v);
        }
    };

    private FrameCallbackHandler frameCallback;

    /**
     * Items still entering or shown, in the order they were added.
     */
    private List<IChatItemView> liveItems;

    /**
     * Items taken out of liveItems that are waiting for or playing their exit; they stay children
     * until the exit finishes.
     */
    private List<IChatItemView> exitItems;

    public interface OnBarrageListener {

        void onViewClick(View view);

        void onItemClicked(IChatItemView item);

        void onItemReplaced(IChatItemView newItem, IChatItemView oldItem);

        void onItemStatusChanged(IChatItemView item, int status);

    }

    /** The play page's listener: a tapped item's danmaku, a reply to one, an operation on one. */
    public abstract static class ChatBarrageListener implements OnBarrageListener {
        public abstract void onReplyClick(ChatDanmaku triggerDanmaku, ChatDanmaku clickDanmaku);

        public abstract void onItemClick(ChatDanmaku danmakuInfo);

        public abstract void onItemOperate(ChatDanmaku danmakuInfo, int op);

        @Override
        public void onItemClicked(IChatItemView item) {
            if (item.getDanmaku() instanceof ChatDanmaku) {
                onItemClick((ChatDanmaku) item.getDanmaku());
            }
        }

        @Override
        public void onItemReplaced(IChatItemView newItem, IChatItemView oldItem) {
        }

        @Override
        public void onItemStatusChanged(IChatItemView item, int status) {
        }
    }

    /**
     * Bound to the main looper, so frame updates run on the UI thread whichever thread calls
     * startRefresh.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_REFRESH:
                    doFrameUpdate();
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    };

    public ChatBarrageView(Context context) {
        super(context);
        init(context);
    }

    public ChatBarrageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChatBarrageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        frameCallback = new FrameCallbackHandler();
        liveItems = new ArrayList<IChatItemView>(10);
        exitItems = new ArrayList<IChatItemView>(10);

        pressOffset = DensityUtil.dp(1.5f);

        // Taps on the container itself go to onViewClick; taps on items go through
        // itemClickListener.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onViewClick(ChatBarrageView.this);
                EventCollector.getInstance().onViewClicked(v);
            }
        });
    }

    // moves expired items to the exit list and advances the others
    private void updateLiveItems() {
        // An item whose shouldExit is true gets status 2 and moves to exitItems. Any other item is
        // updated each frame until isEnterFinished, then gets status 5. Items in status 5 keep
        // being updated every frame. Removing through the iterator keeps the loop valid while
        // items leave.
        if (liveItems.size() < 1) {
            return;
        }
        Iterator<IChatItemView> itor = liveItems.iterator();
        while (itor.hasNext()) {
            IChatItemView item = itor.next();
            if (item.shouldExit()) {
                item.setStatus(2);
                if (listener != null)
                    listener.onItemStatusChanged(item, 2);
                exitItems.add(item);
                itor.remove();
                // onLayout reads each item's current scale and the remaining stack, so every
                // change needs a new layout pass.
                requestLayout();
            } else {
                if (item.getStatus() != 5) {
                    if (item.isEnterFinished()) {
                        item.setStatus(5);
                    } else {
                        item.update();
                        requestLayout();
                    }
                } else {
                    item.update();
                    requestLayout();
                }
            }
        }
    }

    private void log(String str) {
        Log.d("ChatView", str);
    }

    private void recycleExitItems() {
        // An exit runs in two steps. An item in status 2 waits until isExitReady and then gets
        // status 3. From then on updateExit runs each frame until isExitFinished, when status 4 is
        // reported and the view is removed and handed back to the holder.
        if (exitItems.size() < 1) {
            return;
        }
        Iterator<IChatItemView> itor = exitItems.iterator();
        while (itor.hasNext()) {
            IChatItemView item = itor.next();
            if (item.getStatus() == 3) {
                item.updateExit();
                if (item.isExitFinished()) {
                    if (listener != null)
                        listener.onItemStatusChanged(item, 4);
                    // The entry leaves the list through the iterator before removeView, which
                    // keeps this loop valid.
                    itor.remove();
                    removeView(item.getView());
                    if (itemViewHolder != null) {
                        itemViewHolder.recycle(item.getView());
                    }
                }
                postInvalidate();
            } else if (item.isExitReady()) {
                item.setStatus(3);
                if (listener != null)
                    listener.onItemStatusChanged(item, 3);
                postInvalidate();
            }
        }
    }

    private void drawDanmaku() {
        // Skips the manager's frame while this view or an ancestor is hidden; the item updates
        // above still run.
        if (!isShown()) {
            return;
        }
        if (danmakuManager != null) {
            danmakuManager.onFrame();
            invalidate();
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void doFrameUpdate() {
        if (paused) {
            return;
        }
        // The next frame is scheduled before this frame's work. After paused is set, the pending
        // callback fires once more, this method returns early, and nothing new is posted.
        Choreographer.getInstance().postFrameCallback(frameCallback);
        updateLiveItems();
        recycleExitItems();
        drawDanmaku();
    }

    @Override
    public boolean addItemView(d_2 danmaku) {
        if (!enabled) {
            return false;
        }
        if (hasLiveItems()) {
            return false;
        }
        if (itemViewHolder != null) {
            View view = itemViewHolder.createView(LayoutInflater.from(getContext()), danmaku);
            MarginLayoutParams lp = (MarginLayoutParams) view.getLayoutParams();
            addView(view, lp == null ? itemViewHolder.createLayoutParams() : lp);
            return true;
        }
        return false;
    }

    @Override
    public boolean hasLiveItems() {
        return liveItems.size() > 0;
    }

    public void addDanmaku(d_2 danmaku) {
        if (!enabled) {
            return;
        }
        if (danmakuManager != null)
            danmakuManager.add(danmaku);
    }

    /**
     * With clear false, the current items stay on screen, frozen because the loop is paused.
     */
    public void stop(boolean clear) {
        paused = true;
        if (danmakuManager != null) {
            danmakuManager.stop();
        }
        if (clear)
            clearItems(false);
    }

    public OnBarrageListener getListener() {
        return listener;
    }

    public int getLiveDanmakuSize() {
        if (danmakuManager != null) {
            return danmakuManager.getLiveSize();
        } else {
            return 0;
        }
    }

    public void reset() {
        if (danmakuManager != null) {
            danmakuManager.reset();
        }
    }

    /**
     * With playExitAnimation, every live item joins exitItems and all exit items go straight to
     * status 3. They skip the isExitReady wait and animate out on the restarted loop. Without it,
     * both lists are emptied and all children removed at once, with no listener calls or
     * recycling, and the loop stays paused.
     */
    public void clearItems(boolean playExitAnimation) {
        paused = true;
        if (playExitAnimation) {
            if (liveItems.size() > 0) {
                for (int i = 0; i < liveItems.size(); i++) {
                    exitItems.add(liveItems.get(i));
                }
                liveItems.clear();
            }

            if (exitItems.size() > 0) {
                for (int i = 0; i < exitItems.size(); i++) {
                    exitItems.get(i).setStatus(3);
                }
            }
        } else {
            liveItems.clear();
            exitItems.clear();
            removeAllViews();
        }
        if (playExitAnimation) {
            paused = false;
            startRefresh();
        }
    }

    public boolean isStarted() {
        return danmakuManager != null && danmakuManager.isStarted();
    }

    public void clear() {
        if (danmakuManager != null)
            danmakuManager.clear();
        // The manager's queue is cleared first, then the items animate out.
        clearItems(true);
    }

    public void start() {
        // Repeated calls reuse one manager and start it only once.
        if (danmakuManager == null) {
            danmakuManager = new DanmakuManager(this);
        }
        if (!danmakuManager.isStarted()) {
            danmakuManager.start();
        }
    }

    /**
     * Restarts the frame loop even before start has created a manager.
     */
    public void resume(long time) {
        if (danmakuManager != null)
            danmakuManager.resume(time);
        enabled = true;
        startRefresh();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pausing and dropping the frame callback keep the loop from running on after the view
        // leaves the window; Choreographer exists from Jelly Bean on.
        paused = true;
        if (frameCallback != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Choreographer.getInstance().removeFrameCallback(frameCallback);
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * views will arranged from bottom-right to top-left.
     * drawing order is from top-left to bottom-right.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Example: parent 1080 × 600, and two unscaled children 100 px tall with 10 px top and
        // bottom margins. The last child reaches offset 120, giving top 490 and bottom 590. The
        // one before reaches offset 240, giving top 370 and bottom 470. Each child is
        // right-aligned to the parent's width minus its right margin.
        int childCount = getChildCount();
        if (childCount > 0) {
            int parentWidth = getMeasuredWidth();
            int parentHeight = getMeasuredHeight();
            int offset = 0;
            MarginLayoutParams lp;
            View child;
            IChatItemView item;
            float scale;
            for (int i = childCount - 1; i >= 0; i--) {
                child = getChildAt(i);
                lp = (MarginLayoutParams) child.getLayoutParams();
                if (child instanceof IChatItemView) {
                    item = (IChatItemView) child;
                    final int childWidth = child.getMeasuredWidth();
                    final int childHeight = child.getMeasuredHeight();
                    // For items in status 1, the item's scale is capped at 1: values above 1, or
                    // within 0.00001 of it, become 1. It is applied to the item's children as
                    // scale and alpha, pivoting 10 px in from the bottom-right. For example, scale
                    // 0.5 draws them at half size and half opacity.
                    if (item.getStatus() == 1) {
                        ViewGroup vg = (ViewGroup) child;
                        int groupSize = vg.getChildCount();
                        scale = item.getScaleX();
                        if (scale > 1.0f ||
                                Math.abs(1.0f - scale) < 0.00001f) {
                            scale = 1.0f;
                        }
                        for (int j = 0; j < groupSize; j++) {
                            vg.getChildAt(j).setPivotX(childWidth - 10);
                            vg.getChildAt(j).setPivotY(childHeight - 10);
                            vg.getChildAt(j).setScaleX(scale);
                            vg.getChildAt(j).setScaleY(scale);
                            vg.getChildAt(j).setAlpha(scale);
                        }
                    }
                    // The slot uses the uncapped scale, so the stack's spacing follows the item's
                    // scale.
                    final int w = (int) (childWidth * item.getScaleX());
                    final int h = (int) (childHeight * item.getScaleY());

                    offset += lp.topMargin + h + lp.bottomMargin;

                    int left = parentWidth - w - lp.rightMargin;
                    int top = parentHeight - offset + lp.topMargin;
                    int right = left + w;
                    int bottom = top + h;
                    // A pressed item is laid out inset by pressOffset on every side.
                    if (child.isPressed()) {
                        left += pressOffset;
                        top += pressOffset;
                        right -= pressOffset;
                        bottom -= pressOffset;
                        child.layout(left, top, right, bottom);
                    } else {
                        child.layout(left, top, right, bottom);
                    }
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured with this view's specs; this view's own size then comes from the
        // default View measurement.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void onTimeTick(long milliSecond) {
    }

    @Override
    public void onViewAdded(View child) {
        // Only IChatItemView children are accepted; any other view throws. An accepted child
        // becomes live and gets the item click listener. It is reported as replacing the
        // previously added item and as status 1, and the frame loop restarts.
        if (!(child instanceof IChatItemView)) {
            throw new ClassCastException("please add view implements IChatItemView");
        } else {
            super.onViewAdded(child);
            liveItems.add((IChatItemView) child);
            child.setOnClickListener(itemClickListener);
            if (listener != null) {
                listener.onItemReplaced((IChatItemView) child, lastAddedItem);
                listener.onItemStatusChanged((IChatItemView) child, 1);
            }
            lastAddedItem = (IChatItemView) child;
            startRefresh();
        }
    }

    public void insert(d_2 danmaku) {
        if (danmakuManager != null) {
            danmakuManager.insert(danmaku);
            startRefresh();
        }
    }

    /**
     * Removing any queued refresh first leaves exactly one MSG_REFRESH queued after this call.
     */
    public void startRefresh() {
        paused = false;
        handler.removeMessages(MSG_REFRESH);
        handler.sendEmptyMessage(MSG_REFRESH);
    }

    public void setItemViewHolder(ItemViewHolder holder) {
        this.itemViewHolder = holder;
    }

    public void setListener(OnBarrageListener listener) {
        this.listener = listener;
    }

    /** Running: danmakus are taken (shown once the play goes on); not running: stopped. */
    public void setRunning(boolean running) {
        if (running) {
            start();
        } else {
            stop(false);
        }
    }

    public void setPaused(boolean pause) {
        if (pause) {
            pause();
        } else {
            // Unpausing passes time 0 to the manager's resume.
            resume(0);
        }
    }

    /** After a jump in the play the waiting danmakus are dropped; they go on from time (ms). */
    public void seekTo(long time) {
        reset();
        resume(time);
    }

    public void pause() {
        // Unlike stop, this only pauses the manager and the loop; items keep their state.
        if (danmakuManager != null)
            danmakuManager.pause();
        paused = true;
    }

    /**
     * Turns each frame callback into a MSG_REFRESH on the handler, replacing any one already
     * queued, so the frame work runs through handleMessage.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private class FrameCallbackHandler implements Choreographer.FrameCallback {

        @Override
        public void doFrame(long frameTimeNanos) {
            handler.removeMessages(MSG_REFRESH);
            Message msg = handler.obtainMessage();
            msg.what = MSG_REFRESH;
            handler.sendMessage(msg);
        }
    }
}
