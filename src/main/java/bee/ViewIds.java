/*
 * Gives the inspector's view ids as int constants of package bee, each set from the app's view id
 * of the same name, so code in this package finds its views through these fields.
 */
package bee;

import cn.zenrevik.tingshu.lite.R;

/**
 * View ids of the design inspector (bee), as the app's R holds them.
 */
public final class ViewIds {
    /**
     * Each value is read from the app's ids when the class initialises, so it equals that id in
     * the built app.
     */
    public static final int bee_empty_view_id = R.id.bee_empty_view_id;
    public static final int bee_btn_confirm = R.id.bee_btn_confirm;
    public static final int bee_cb = R.id.bee_cb;
    public static final int bee_container = R.id.bee_container;
    public static final int bee_edit_content = R.id.bee_edit_content;
    public static final int bee_edit_size = R.id.bee_edit_size;
    public static final int bee_font_metrics = R.id.bee_font_metrics;
    public static final int bee_info_status = R.id.bee_info_status;
    public static final int bee_iv_fullscreen = R.id.bee_iv_fullscreen;
    public static final int bee_iv_icon = R.id.bee_iv_icon;
    public static final int bee_iv_move = R.id.bee_iv_move;
    public static final int bee_lay_body_container = R.id.bee_lay_body_container;
    public static final int bee_lay_cb_group_unit = R.id.bee_lay_cb_group_unit;
    public static final int bee_lay_scroll = R.id.bee_lay_scroll;
    public static final int bee_logo = R.id.bee_logo;
    public static final int bee_recyclerView = R.id.bee_recyclerView;
    public static final int bee_space_line = R.id.bee_space_line;
    public static final int bee_text = R.id.bee_text;
    public static final int bee_txt_content = R.id.bee_txt_content;
    public static final int bee_txt_header = R.id.bee_txt_header;
    public static final int bee_txt_title = R.id.bee_txt_title;
    public static final int bee_viewpager = R.id.bee_viewpager;
    public static final int bee_vs_content = R.id.bee_vs_content;
    /**
     * These last four names lack the bee_ prefix the others carry, but each field still matches
     * its resource name exactly, so renaming either side means renaming both.
     */
    public static final int iv_layer_down = R.id.iv_layer_down;
    public static final int iv_layer_parent = R.id.iv_layer_parent;
    public static final int iv_layer_up = R.id.iv_layer_up;
    public static final int iv_lock = R.id.iv_lock;

    /**
     * Private; the class is not meant to be constructed.
     */
    private ViewIds() {
    }
}
