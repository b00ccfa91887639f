/*
 * Aliases for view IDs from R.id. They group by prefix: common_title_bar views, web view fragment
 * input and keyboard holders, network error and retry views, widget_name views, debug views and
 * jump buttons. Several names repeat names in other resource classes but stand for view IDs only.
 */
package app.ui2;

public final class ViewResIds {

    public static final int back_view_button = R.id.back_view_button;
    public static final int btn_complete = R.id.btn_complete;
    /**
     * The back icon, back layout, title and right-text IDs each come in pairs, a plain ID and a
     * _middle ID. They are separate IDs, so a lookup with one will not find a view that carries
     * the other.
     */
    public static final int common_title_bar_back_icon = R.id.common_title_bar_back_icon;
    public static final int common_title_bar_back_icon_middle = R.id.common_title_bar_back_icon_middle;
    public static final int common_title_bar_back_layout = R.id.common_title_bar_back_layout;
    public static final int common_title_bar_back_layout_middle = R.id.common_title_bar_back_layout_middle;
    public static final int common_title_bar_close_icon = R.id.common_title_bar_close_icon;
    public static final int common_title_bar_disconnect = R.id.common_title_bar_disconnect;
    public static final int common_title_bar_left_text = R.id.common_title_bar_left_text;
    /**
     * The left and right url image buttons have IDs of their own, separate from the back icon and
     * the right button.
     */
    public static final int common_title_bar_left_url_image_button = R.id.common_title_bar_left_url_image_button;
    public static final int common_title_bar_right_btn = R.id.common_title_bar_right_btn;
    public static final int common_title_bar_right_plus_btn_layout = R.id.common_title_bar_right_plus_btn_layout;
    public static final int common_title_bar_right_url_image_button = R.id.common_title_bar_right_url_image_button;
    public static final int common_title_bar_title = R.id.common_title_bar_title;
    public static final int common_title_bar_title_middle = R.id.common_title_bar_title_middle;
    public static final int common_title_bar_title_right_btn = R.id.common_title_bar_title_right_btn;
    public static final int common_title_bar_title_right_text = R.id.common_title_bar_title_right_text;
    public static final int common_title_bar_title_right_text_middle = R.id.common_title_bar_title_right_text_middle;
    /**
     * This is the app's R.id.content, a different ID from the platform android.R.id.content.
     */
    public static final int content = R.id.content;
    public static final int cot_comment_post_box = R.id.cot_comment_post_box;
    public static final int debug_title_bar = R.id.debug_title_bar;
    public static final int debug_x5_url = R.id.debug_x5_url;
    /**
     * Same name as LayoutResIds.fragment_container, but this is a view ID inside a layout, not the
     * layout itself.
     */
    public static final int fragment_container = R.id.fragment_container;
    public static final int guide_bottom_arrow_view = R.id.guide_bottom_arrow_view;
    public static final int guide_bottom_tips_view = R.id.guide_bottom_tips_view;
    public static final int iv_living_icon = R.id.iv_living_icon;
    public static final int iv_living_icon_text = R.id.iv_living_icon_text;
    /**
     * The four jump_ IDs name separate buttons; debug_title_bar and debug_x5_url sit with them
     * under their own debug prefix.
     */
    public static final int jump_bridge_btn = R.id.jump_bridge_btn;
    public static final int jump_btn = R.id.jump_btn;
    public static final int jump_invite = R.id.jump_invite;
    public static final int jump_rtc_room = R.id.jump_rtc_room;
    public static final int loading_image_view = R.id.loading_image_view;
    public static final int menu_help_feedback = R.id.menu_help_feedback;
    /**
     * StringResIds also has a network_error_tips; this one is the view ID, that one the message
     * string shown in it.
     */
    public static final int network_error_layout = R.id.network_error_layout;
    public static final int network_error_tips = R.id.network_error_tips;
    public static final int retry_load_button = R.id.retry_load_button;
    /**
     * switch_big_horn is the view ID; the big horn drawables and string live in DrawableResIds and
     * StringResIds.
     */
    public static final int switch_big_horn = R.id.switch_big_horn;
    public static final int text_input = R.id.text_input;
    public static final int title_bar = R.id.title_bar;
    /**
     * A view ID named url, not a url string.
     */
    public static final int url = R.id.url;
    /**
     * Six webview_fragment_ IDs: input frame, input background and input box holder, then keyboard
     * background, holder and layout; inputFrame keeps its mixed case.
     */
    public static final int webview_fragment_inputFrame = R.id.webview_fragment_inputFrame;
    public static final int webview_fragment_input_bg = R.id.webview_fragment_input_bg;
    public static final int webview_fragment_input_box_holder = R.id.webview_fragment_input_box_holder;
    public static final int webview_fragment_keyboard_bg = R.id.webview_fragment_keyboard_bg;
    public static final int webview_fragment_keyboard_holder = R.id.webview_fragment_keyboard_holder;
    public static final int webview_fragment_keyboard_layout = R.id.webview_fragment_keyboard_layout;
    public static final int webview_state_layout = R.id.webview_state_layout;
    /**
     * The widget_name_ IDs share their prefix with widget_name_layout in LayoutResIds.
     */
    public static final int widget_center_auth_icon = R.id.widget_center_auth_icon;
    public static final int widget_name_anchor_level = R.id.widget_name_anchor_level;
    public static final int widget_name_icon = R.id.widget_name_icon;
    public static final int widget_name_root = R.id.widget_name_root;
    public static final int widget_name_text = R.id.widget_name_text;
    public static final int widget_name_vip = R.id.widget_name_vip;
}
