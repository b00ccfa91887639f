/*
 * Wraps a RecyclerView in the pull-to-refresh host so that a pull can start only at the very top
 * of the list and never from the end. The overrides supply the inner list and the home-style
 * header, and answer the base's readiness questions. Readiness is read from the children that are
 * laid out now: the adapter position of the first child and where its top edge sits. A list with
 * no adapter, or one with zero items, counts as being at its start.
 */
package cn.zenrevik.base.uilib.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.zenrevik.base.uilib.pulltorefresh.internal.LoadingLayout;
import cn.zenrevik.base.uilib.pulltorefresh.internal.MainHomeLoadingLayout;

import app.core.base.log.Logger;

public class PullToRefreshRecyclerView extends PullToRefreshBase<RecyclerView> {
    static final String TAG = "PullToRefreshRecyclerView";

    public PullToRefreshRecyclerView(Context context) {
        super(context);
    }

    public PullToRefreshRecyclerView(Context context, int mode) {
        super(context, mode);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns the adapter position of the first attached child, or -1 when no child is laid out.
     */
    private int getFirstVisiblePosition() {
        final View child = getRefreshableView().getChildAt(0);
        if (child != null) {
            return getRefreshableView().getChildAdapterPosition(child);
        }
        return -1;
    }

    /**
     * With zero children the index is -1, so getChildAt returns null and the method returns -1.
     */
    private int getLastVisiblePosition() {
        final View child = getRefreshableView().getChildAt(getRefreshableView().getChildCount() - 1);
        if (child != null) {
            return getRefreshableView().getChildAdapterPosition(child);
        }
        return -1;
    }

    @Override
    protected RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        RecyclerView recyclerView = new RecyclerView(context, attrs);
        // The layout's id belongs to this host, so the list inside takes none: two views of
        // different types under one id can't have their saved view states restored.
        recyclerView.setId(View.NO_ID);
        return recyclerView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        return isFirstItemVisible();
    }

    /**
     * A pull from the end is always refused, so isLastItemVisible plays no part in deciding
     * whether a drag may start.
     */
    @Override
    protected boolean isReadyForPullEnd() {
        return false;
    }

    /**
     * Without items there is nothing to scroll, so the list is treated as at its top. Otherwise
     * the result is true only when the first child is item 0 and its top is not above the list's
     * top edge. For example, item 0 scrolled up by 12px has a top of -12, which against a list top
     * of 0 gives false.
     */
    public boolean isFirstItemVisible() {
        final RecyclerView.Adapter<?> adapter = getRefreshableView().getAdapter();

        if (null == adapter || adapter.getItemCount() == 0) {
            Logger.debug(TAG, "isFirstItemVisible. Empty View.");
            return true;
        } else if (getFirstVisiblePosition() == 0) {
            final View firstVisibleChild = getRefreshableView().getChildAt(0);
            if (firstVisibleChild != null) {
                return firstVisibleChild.getTop() >= getRefreshableView().getTop();
            }
        }
        return false;
    }

    public boolean isLastItemVisible() {
        final RecyclerView.Adapter<?> adapter = getRefreshableView().getAdapter();

        if (null == adapter || adapter.getItemCount() == 0) {
            Logger.debug(TAG, "isLastItemVisible. Empty View.");
            return true;
        } else {
            final int lastItemPosition = getLastVisiblePosition();
            // Positions count from 0, so with 20 items the last one is at 19 (getItemCount() - 1).
            if (lastItemPosition >= getRefreshableView().getAdapter().getItemCount() - 1) {
                final View lastVisibleChild = getRefreshableView().getChildAt(getRefreshableView().getChildCount() - 1);
                return lastVisibleChild.getBottom() <= getRefreshableView().getBottom();
            }
        }
        return false;
    }

    @Override
    protected LoadingLayout createLoadingLayout() {
        // whiteStyle comes from the base class and selects the white or the plain home layout.
        return new MainHomeLoadingLayout(getContext(), whiteStyle);
    }

}
