/*
 * Each constructor, after the base has built and placed the list, swaps the list for a frame that
 * holds it, so an empty view can be layered over the list in the same slot. The base's touch
 * handling asks isReadyForPullStart and isReadyForPullEnd whether a pull may begin. Both compare
 * the first or last visible child with the list's own edges, and both say yes when the adapter is
 * missing or empty.
 */
package cn.zenrevik.base.uilib.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.zenrevik.base.uilib.pulltorefresh.internal.EmptyViewHost;

/**
 * Pull-to-refresh host around a list (AbsListView). The list sits in a frame that also holds the
 * empty view; a pull may start when the list shows its first item at the top (or, pulling from
 * the end, its last item at the bottom).
 */
public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T> {

    /**
     * Takes the list's place among the host's children; the empty view is added to it after the
     * list, so it is drawn over it.
     */
    private final FrameLayout refreshableViewHolder;
    private View emptyView;

    public PullToRefreshAdapterViewBase(Context context) {
        super(context);
        refreshableViewHolder = wrapRefreshableView(context);
    }

    public PullToRefreshAdapterViewBase(Context context, int mode) {
        super(context, mode);
        refreshableViewHolder = wrapRefreshableView(context);
    }

    public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshableViewHolder = wrapRefreshableView(context);
    }

    private FrameLayout wrapRefreshableView(Context context) {
        // The base's init has already added the list, after the header if there is one, so reusing
        // its index keeps the header above the frame and the footer below it. The frame takes over
        // the list's zero height and weight of 1.
        int index = indexOfChild(refreshableView);
        removeView(refreshableView);
        FrameLayout holder = new FrameLayout(context);
        holder.addView(refreshableView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(holder, index, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
        return holder;
    }

    /**
     * Shows the given view (in the list's place) while the list's adapter is empty; null takes
     * the previous one away.
     */
    public final void setEmptyView(View newEmptyView) {
        if (emptyView != null) {
            refreshableViewHolder.removeView(emptyView);
        }
        if (newEmptyView != null) {
            // Made clickable so touches on the empty view stop at it instead of reaching the list
            // beneath.
            newEmptyView.setClickable(true);
            ViewParent parent = newEmptyView.getParent();
            // A view can have only one parent, so it is detached from its old one first.
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(newEmptyView);
            }
            refreshableViewHolder.addView(newEmptyView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // A list of the host's own kind forwards setEmptyView back here. Handing it the view
        // through setEmptyViewInternal avoids calling this method again.
        if (refreshableView instanceof EmptyViewHost) {
            ((EmptyViewHost) refreshableView).setEmptyViewInternal(newEmptyView);
        } else {
            refreshableView.setEmptyView(newEmptyView);
        }
        emptyView = newEmptyView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        final Adapter adapter = refreshableView.getAdapter();
        // There is nothing to scroll, so a pull is allowed at once.
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        if (refreshableView.getFirstVisiblePosition() == 0) {
            final View first = refreshableView.getChildAt(0);
            if (first != null) {
                // True only when the first child is not cut off at the top.
                return first.getTop() >= refreshableView.getTop();
            }
        }
        return false;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        final Adapter adapter = refreshableView.getAdapter();
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        final int lastItemPosition = refreshableView.getCount() - 1;
        final int lastVisiblePosition = refreshableView.getLastVisiblePosition();
        if (lastVisiblePosition >= lastItemPosition) {
            // Example: with 20 items and positions 12 to 19 visible, the child index is 19 - 12 =
            // 7, the last item.
            final View last = refreshableView.getChildAt(lastVisiblePosition - refreshableView.getFirstVisiblePosition());
            if (last != null) {
                return last.getBottom() <= refreshableView.getBottom();
            }
        }
        return false;
    }
}
