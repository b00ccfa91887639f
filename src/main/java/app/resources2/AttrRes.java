package app.resources2;

import cn.zenrevik.tingshu.lite.R;

/**
 * Attribute ids (drawable states) of the kk design widgets, as the app's R holds them.
 */
public final class AttrRes {
    public static final int state_theme_mode_dark = R.attr.state_theme_mode_dark;
    public static final int state_collapsible_collapsed = R.attr.state_collapsible_collapsed;

    private AttrRes() {
    }
}
