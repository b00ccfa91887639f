/*
 * Wraps a list of an inner kind whose two empty-view methods pair with the base. Calls to
 * setEmptyView on the list go to the host, and the host hands the view back through
 * setEmptyViewInternal.
 */
package cn.zenrevik.base.uilib.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import cn.zenrevik.base.uilib.pulltorefresh.internal.EmptyViewHost;

/**
 * Pull-to-refresh host around a ListView; the list's setEmptyView goes to the host.
 */
public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

    class InternalListView extends ListView implements EmptyViewHost {

        public InternalListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public void setEmptyViewInternal(View emptyView) {
            // Goes to the list's own inherited setEmptyView, so the list hides itself and shows
            // the view while its adapter is empty.
            super.setEmptyView(emptyView);
        }

        @Override
        public void setEmptyView(View emptyView) {
            PullToRefreshListView.this.setEmptyView(emptyView);
        }
    }

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, int mode) {
        super(context, mode);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected final ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView lv = new InternalListView(context, attrs);
        // Gives the list the platform's list id.
        lv.setId(android.R.id.list);
        return lv;
    }
}
