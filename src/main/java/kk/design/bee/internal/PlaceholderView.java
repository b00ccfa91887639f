/*
 * An empty view group that fills the OverlayView role; it starts hidden (GONE) and places no
 * children.
 */
package kk.design.bee.internal;

import android.content.Context;
import android.view.ViewGroup;

import view.host.OverlayView;

public class PlaceholderView extends ViewGroup implements OverlayView {

    public PlaceholderView(Context context) {
        super(context);
        setVisibility(GONE);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {

    }
}
