// Stand-in for BaseRecyclerViewAdapterHelper 2.x's SimpleLoadMoreView (com.chad.library, served
// by JitPack only): written from this project's callers; not the library's code.
package com.chad.library.adapter.base.loadmore;

import cn.zenrevik.tingshu.lite.R;

/** The plain load-more row: a loading view, a failure view and an end view. */
public final class SimpleLoadMoreView extends LoadMoreView {
    @Override
    public int getLayoutId() {
        return R.layout.quick_view_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
