/*
 * Aliases for drawable resource IDs from R.drawable, grouped by prefix into action bar and back
 * icons, big horn switch parts, buttons, dialog and loading backgrounds. Each constant is a
 * resource ID, not an image, and has to be resolved through Resources or a view.
 */
package app.ui2;

public final class DrawableResIds {

    public static final int action_bar_bg = R.drawable.action_bar_bg;
    public static final int action_bar_bg_without_line = R.drawable.action_bar_bg_without_line;
    public static final int back_normal = R.drawable.back_normal;
    /**
     * Each back selector sits beside its normal-state drawable (back_normal and
     * back_white_normal), so keep each pair together when renaming.
     */
    public static final int back_selector = R.drawable.back_selector;
    public static final int back_white_normal = R.drawable.back_white_normal;
    public static final int back_white_selector = R.drawable.back_white_selector;
    /**
     * The big horn switch has on and off drawables for the whole switch, its thumb and its track,
     * plus a selector each for thumb and track that picks between the on and off states.
     */
    public static final int big_horn_switch_off = R.drawable.big_horn_switch_off;
    public static final int big_horn_switch_on = R.drawable.big_horn_switch_on;
    public static final int big_horn_switch_thumb_off = R.drawable.big_horn_switch_thumb_off;
    public static final int big_horn_switch_thumb_on = R.drawable.big_horn_switch_thumb_on;
    public static final int big_horn_switch_thumb_selector = R.drawable.big_horn_switch_thumb_selector;
    public static final int big_horn_switch_track_off = R.drawable.big_horn_switch_track_off;
    public static final int big_horn_switch_track_on = R.drawable.big_horn_switch_track_on;
    public static final int big_horn_switch_track_selector = R.drawable.big_horn_switch_track_selector;
    public static final int btn_complete_bg = R.drawable.btn_complete_bg;
    public static final int comment_text_cursor_indicator = R.drawable.comment_text_cursor_indicator;
    public static final int common_post_box_input_backgroud = R.drawable.common_post_box_input_backgroud;
    public static final int fragment_view_bg = R.drawable.fragment_view_bg;
    public static final int live_close_btn_selectot = R.drawable.live_close_btn_selectot;
    public static final int loading_icon = R.drawable.loading_icon;
    public static final int retry_button_bg = R.drawable.retry_button_bg;
    public static final int shape_dialog_pink_bg = R.drawable.shape_dialog_pink_bg;
    public static final int web_close = R.drawable.web_close;
    public static final int webhalf_view_loading_bg = R.drawable.webhalf_view_loading_bg;
}
