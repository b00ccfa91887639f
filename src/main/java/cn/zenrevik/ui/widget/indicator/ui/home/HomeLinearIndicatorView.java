/*
 * Keeps the orientation given at construction and returns it from getOrientation; because the
 * field is final, it cannot change later.
 */
package cn.zenrevik.ui.widget.indicator.ui.home;

import android.content.Context;
import android.view.View;

import cn.zenrevik.ui.widget.indicator.base.IndicatorView;

/** The line under the selected tab, along the given orientation. */
public class HomeLinearIndicatorView extends View implements IndicatorView {
    private final int mOrientation;

    public HomeLinearIndicatorView(Context context, int orientation) {
        super(context);
        mOrientation = orientation;
    }

    public int getOrientation() {
        return mOrientation;
    }
}
