/*
 * Copies colour resource ids from R under the same names, so the badge, text and button code can
 * refer to them here. The values are ids, not colours: resolve them through Resources or
 * ContextCompat.getColor, and the result may differ with theme or configuration qualifiers.
 */
package app.resources2;

import cn.zenrevik.tingshu.lite.R;

/**
 * Colour ids of the kk design widgets, as the app's R holds them.
 */
public final class ColorRes2 {
    /**
     * Two badge background ids, enable and disable, followed by the badge's text and border
     * colours.
     */
    public static final int kk_color_badge_bg_enable = R.color.kk_color_badge_bg_enable;
    public static final int kk_color_badge_bg_disable = R.color.kk_color_badge_bg_disable;
    public static final int kk_color_badge_text = R.color.kk_color_badge_text;
    public static final int kk_color_badge_border = R.color.kk_color_badge_border;
    public static final int kk_text_primary = R.color.kk_text_primary;
    public static final int kk_text_secondary = R.color.kk_text_secondary;
    public static final int kk_text_tertiary = R.color.kk_text_tertiary;
    public static final int kk_color_white = R.color.kk_color_white;
    public static final int kk_color_red = R.color.kk_color_red;
    public static final int kk_color_link = R.color.kk_color_link;
    public static final int kk_text_collapsible = R.color.kk_text_collapsible;

    public static final int kk_color_button_fill_surface = R.color.kk_color_button_fill_surface;
    public static final int kk_color_button_border_trans = R.color.kk_color_button_border_trans;
    public static final int kk_color_button_text_primary = R.color.kk_color_button_text_primary;

    private ColorRes2() {
    }
}
