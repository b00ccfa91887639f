/*
 * Puts an ExpandableListView inside the adapter-view pull base and uses a TSSearchingLayout as its
 * header. Scrolling stays enabled while a search runs. The inner subclass forwards setEmptyView to
 * the host and keeps setEmptyViewInternal as its route to the list's own empty-view handling. It
 * also republishes the protected context menu info so the host can read it.
 */
package cn.zenrevik.base.uilib.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ExpandableListAdapter;

import cn.zenrevik.base.uilib.pulltorefresh.internal.EmptyViewHost;
import cn.zenrevik.base.uilib.pulltorefresh.internal.LoadingLayout;
import cn.zenrevik.base.uilib.pulltorefresh.internal.TSSearchingLayout;

public class TSPullToSearchExpandableListView extends PullToRefreshAdapterViewBase<ExpandableListView> {

    /**
     * Inner rather than static, so setEmptyView can reach the particular host that owns this list.
     */
    class TSEmptyViewExpandableListView extends ExpandableListView implements EmptyViewHost {
        public TSEmptyViewExpandableListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public void setEmptyViewInternal(View ev) {

            super.setEmptyView(ev);
        }

        /**
         * Makes the protected framework getter public so that the host can call it.
         */
        @Override
        public ContextMenu.ContextMenuInfo getContextMenuInfo() {
            return super.getContextMenuInfo();
        }

        /**
         * Any caller that sets an empty view on the list directly ends up at the host instead.
         */
        @Override
        public void setEmptyView(View ev) {
            TSPullToSearchExpandableListView.this.setEmptyView(ev);
        }
    }

    public TSPullToSearchExpandableListView(Context context) {
        super(context);
        // Called in every constructor, so scrolling while refreshing stays allowed no matter how
        // the view is built.
        this.setDisableScrollingWhileRefreshing(false);
    }

    public TSPullToSearchExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setDisableScrollingWhileRefreshing(false);
    }

    public TSPullToSearchExpandableListView(
            Context context,
            int mode) {
        super(context, mode);
        this.setDisableScrollingWhileRefreshing(false);
    }

    @Override
    public ContextMenu.ContextMenuInfo getContextMenuInfo() {
        // The cast is valid because the final createRefreshableView only ever returns this
        // subclass.
        return ((TSEmptyViewExpandableListView) getRefreshableView()).getContextMenuInfo();
    }

    @Override
    protected final ExpandableListView createRefreshableView(Context context,
                                                             AttributeSet attrs) {
        ExpandableListView lv = new TSEmptyViewExpandableListView(context, attrs);
        lv.setId(android.R.id.list);
        return lv;
    }

    @Override
    protected LoadingLayout createLoadingLayout() {
        return new TSSearchingLayout(getContext());
    }

    public void setAdapter(ExpandableListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }
}
