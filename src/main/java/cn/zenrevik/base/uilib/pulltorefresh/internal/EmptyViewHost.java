package cn.zenrevik.base.uilib.pulltorefresh.internal;

import android.view.View;

/**
 * A list inside a pull-to-refresh host: its own setEmptyView goes to the host, and the host hands
 * the empty view back through setEmptyViewInternal.
 */
public interface EmptyViewHost {

    void setEmptyViewInternal(View emptyView);
}
