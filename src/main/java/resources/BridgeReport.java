package resources;

import cn.zenrevik.tingshu.lite.R;

/**
 * View tag ids used by the kk design widgets, as the app's R holds them.
 */
public final class BridgeReport {
    /** Tag under which KKTheme keeps a view's theme state. */
    public static final int kk_theme_mode_id = R.id.kk_theme_mode_id;

    private BridgeReport() {
    }
}
