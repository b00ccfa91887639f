/*
 * Declares fixed int ids for strings as named constants so that code can refer to each string by
 * name rather than by a raw number. No two ids are equal, and they are listed in ascending order.
 * Runs of adjacent names take consecutive values, and there are gaps between the runs.
 */
package app.resources2;

public final class StringResourceIds {
    /**
     * These are compile-time constants, so javac copies each value into every class that reads it;
     * after a value changes, those classes must be recompiled or they keep the old number.
     */
    public static final int abc_action_bar_home_description = 0x7f110002;
    public static final int abc_action_bar_up_description = 0x7f110003;
    public static final int abc_action_menu_overflow_description = 0x7f110004;
    public static final int abc_action_mode_done = 0x7f110005;
    public static final int abc_activity_chooser_view_see_all = 0x7f110006;
    public static final int abc_activitychooserview_choose_application = 0x7f110007;
    public static final int abc_capital_off = 0x7f110008;
    public static final int abc_capital_on = 0x7f110009;
    public static final int abc_menu_alt_shortcut_label = 0x7f11000a;
    public static final int abc_menu_ctrl_shortcut_label = 0x7f11000b;
    public static final int abc_menu_delete_shortcut_label = 0x7f11000c;
    public static final int abc_menu_enter_shortcut_label = 0x7f11000d;
    public static final int abc_menu_function_shortcut_label = 0x7f11000e;
    public static final int abc_menu_meta_shortcut_label = 0x7f11000f;
    public static final int abc_menu_shift_shortcut_label = 0x7f110010;
    public static final int abc_menu_space_shortcut_label = 0x7f110011;
    public static final int abc_menu_sym_shortcut_label = 0x7f110012;
    public static final int abc_prepend_shortcut_label = 0x7f110013;
    public static final int abc_search_hint = 0x7f110014;
    public static final int abc_searchview_description_clear = 0x7f110015;
    public static final int abc_searchview_description_query = 0x7f110016;
    public static final int abc_searchview_description_search = 0x7f110017;
    public static final int abc_searchview_description_submit = 0x7f110018;
    public static final int abc_searchview_description_voice = 0x7f110019;
    public static final int abc_shareactionprovider_share_with = 0x7f11001a;
    public static final int abc_shareactionprovider_share_with_application = 0x7f11001b;
    public static final int abc_toolbar_collapse_description = 0x7f11001c;
    /**
     * The numbers jump from 0x7f11001c to here, so no value is listed between the two.
     */
    public static final int app_name = 0x7f11002e;
    /**
     * From here to kk_string_text_collapsible_open the ids run without a gap, from 0x7f110116 up
     * to 0x7f11012f.
     */
    public static final int kk_menu_back = 0x7f110116;
    public static final int kk_menu_more = 0x7f110117;
    public static final int kk_menu_search = 0x7f110118;
    public static final int kk_string_bottom_sheet_footer_default_text = 0x7f110119;
    public static final int kk_string_dialog_close_content_description = 0x7f11011a;
    public static final int kk_string_dialog_guide_submit_default_text = 0x7f11011b;
    public static final int kk_string_portrait_content_description = 0x7f11011c;
    public static final int kk_string_portrait_view_online_ktv_texts = 0x7f11011d;
    public static final int kk_string_portrait_view_online_live_texts = 0x7f11011e;
    public static final int kk_string_progress_dialog_complete_text = 0x7f11011f;
    public static final int kk_string_progress_dialog_loading_text = 0x7f110120;
    /**
     * The fourteen kk_string_tag_ constants take the consecutive values 0x7f110121 to 0x7f11012e
     * in the order they are listed, not sorted by what their names spell.
     */
    public static final int kk_string_tag_a = 0x7f110121;
    public static final int kk_string_tag_auth_v = 0x7f110122;
    public static final int kk_string_tag_b = 0x7f110123;
    public static final int kk_string_tag_c = 0x7f110124;
    public static final int kk_string_tag_hq = 0x7f110125;
    public static final int kk_string_tag_ktv = 0x7f110126;
    public static final int kk_string_tag_no_1 = 0x7f110127;
    public static final int kk_string_tag_no_2 = 0x7f110128;
    public static final int kk_string_tag_no_3 = 0x7f110129;
    public static final int kk_string_tag_s = 0x7f11012a;
    public static final int kk_string_tag_ss = 0x7f11012b;
    public static final int kk_string_tag_sss = 0x7f11012c;
    public static final int kk_string_tag_topic = 0x7f11012d;
    public static final int kk_string_tag_vip = 0x7f11012e;
    public static final int kk_string_text_collapsible_open = 0x7f11012f;
    /**
     * The last two ids stand apart from the runs above, at 0x7f1101ea and 0x7f110200.
     */
    public static final int search_menu_title = 0x7f1101ea;
    public static final int status_bar_notification_info_overflow = 0x7f110200;
}
