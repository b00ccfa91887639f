// Stand-in for BaseRecyclerViewAdapterHelper 2.x's LoadMoreView (com.chad.library, served by
// JitPack only): written from this project's callers; not the library's code.
package com.chad.library.adapter.base.loadmore;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

/** The row under the list that shows loading, failure or the end of the data. */
public abstract class LoadMoreView {
    public static final int STATUS_DEFAULT = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_FAIL = 3;
    public static final int STATUS_END = 4;

    private int status = STATUS_DEFAULT;
    private boolean endGone;

    public void setLoadMoreStatus(int status) {
        this.status = status;
    }

    public int getLoadMoreStatus() {
        return status;
    }

    public final void setLoadMoreEndGone(boolean gone) {
        this.endGone = gone;
    }

    public final boolean isLoadEndGone() {
        return endGone;
    }

    /** Shows the view of the current status. */
    public void convert(BaseViewHolder holder) {
        show(holder, getLoadingViewId(), status == STATUS_LOADING || status == STATUS_DEFAULT);
        show(holder, getLoadFailViewId(), status == STATUS_FAIL);
        show(holder, getLoadEndViewId(), status == STATUS_END && !endGone);
    }

    private static void show(BaseViewHolder holder, int id, boolean visible) {
        View view = id == 0 ? null : holder.getView(id);
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public abstract int getLayoutId();

    protected abstract int getLoadingViewId();

    protected abstract int getLoadFailViewId();

    protected abstract int getLoadEndViewId();
}
