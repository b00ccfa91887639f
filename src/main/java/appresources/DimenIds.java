package appresources;

import cn.zenrevik.tingshu.lite.R;

/**
 * Dimension ids of the app's pages, as the app's R holds them.
 */
public final class DimenIds {
    public static final int app_bottom_bar_main_height = R.dimen.app_bottom_bar_main_height;

    private DimenIds() {
    }
}
