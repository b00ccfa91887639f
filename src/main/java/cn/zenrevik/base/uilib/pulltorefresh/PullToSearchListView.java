/*
 * A list variant that keeps all of PullToRefreshListView's behaviour but builds a SearchingLayout
 * header. In that header, pulling and releasing show the same search prompt, and the refreshing
 * label is empty.
 */
package cn.zenrevik.base.uilib.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

import cn.zenrevik.base.uilib.pulltorefresh.internal.LoadingLayout;
import cn.zenrevik.base.uilib.pulltorefresh.internal.SearchingLayout;

public class PullToSearchListView extends PullToRefreshListView {

    public PullToSearchListView(Context context) {
        super(context);
    }

    public PullToSearchListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToSearchListView(Context context,
                                int mode) {
        super(context, mode);
    }

    @Override
    protected LoadingLayout createLoadingLayout() {
        return new SearchingLayout(getContext());
    }
}
