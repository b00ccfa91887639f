package app.resources2;

import cn.zenrevik.tingshu.lite.R;

/**
 * Dimension ids of the kk design widgets, as the app's R holds them.
 */
public final class DimenRes {
    public static final int kk_dimen_badge_empty_size = R.dimen.kk_dimen_badge_empty_size;
    public static final int kk_dimen_badge_single_size = R.dimen.kk_dimen_badge_single_size;
    public static final int kk_dimen_badge_multi_width = R.dimen.kk_dimen_badge_multi_width;
    public static final int kk_dimen_badge_multi_height = R.dimen.kk_dimen_badge_multi_height;
    public static final int kk_dimen_badge_border_size = R.dimen.kk_dimen_badge_border_size;
    public static final int kk_dimen_badge_padding_h = R.dimen.kk_dimen_badge_padding_h;
    public static final int kk_dimen_badge_text_size = R.dimen.kk_dimen_badge_text_size;
    public static final int kk_dimen_badge_text_margin_start = R.dimen.kk_dimen_badge_text_margin_start;

    public static final int kk_dimen_toast_margin_vertical = R.dimen.kk_dimen_toast_margin_vertical;

    private DimenRes() {
    }
}
