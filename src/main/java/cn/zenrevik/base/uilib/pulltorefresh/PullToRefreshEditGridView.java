/*
 * Supplies an EditGridView, built from the host's own XML attributes, as the view that the
 * adapter-view base wraps and checks for pull readiness.
 */
package cn.zenrevik.base.uilib.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

import cn.zenrevik.base.uilib.dynamicgrid.EditGridView;

/** Pull-to-refresh host around an {@link EditGridView}. */
public class PullToRefreshEditGridView extends PullToRefreshAdapterViewBase<EditGridView> {

    public PullToRefreshEditGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected final EditGridView createRefreshableView(Context context, AttributeSet attrs) {
        return new EditGridView(context, attrs);
    }
}
