package cn.zenrevik.tingshu.ui.album.tab;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Tells the app bar's state as it moves: offsetState 0 collapsed, 1 between, 2 expanded; dragState
 * 1 while collapsed, 2 otherwise; and the bar's offset itself.
 */
public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        int offsetState;
        if (verticalOffset == 0) {
            offsetState = 2;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            offsetState = 0;
        } else {
            offsetState = 1;
        }
        onStateChanged(offsetState == 0 ? 1 : 2, offsetState, verticalOffset);
    }

    public abstract void onStateChanged(int dragState, int offsetState, float verticalOffset);
}
