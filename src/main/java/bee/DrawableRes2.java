/*
 * Declares named int constants whose values climb with the alphabetical order of their names,
 * using the character order of Java string comparison, so underscore (code 95) sorts before every
 * lowercase letter. All are compile-time constants: readers compile the numbers into their own
 * code, so a changed value takes effect there only after they are recompiled. Since no two values
 * match, any of them may share one switch statement as case labels.
 */
package bee;

final public class DrawableRes2 {

    /**
     * The abc_ run counts up by one with no break, from 2131230776 here to 2131230854 at
     * abc_vector_test, so no free value lies between any two abc_ names.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230776;

    public static final int abc_action_bar_item_background_material = 2131230777;

    public static final int abc_btn_borderless_material = 2131230778;

    /**
     * A bare name sorts before the same name with a suffix: abc_btn_check_material is 2131230779
     * and abc_btn_check_material_anim is 2131230780, and the radio pair repeats this at 2131230785
     * and 2131230786.
     */
    public static final int abc_btn_check_material = 2131230779;

    public static final int abc_btn_check_material_anim = 2131230780;

    /**
     * Zero-padded frame suffixes keep text order equal to numeric order, so _000 gets 2131230781
     * and _015 gets 2131230782; the switch frames _00001 and _00012 further down follow the same
     * rule.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230781;

    public static final int abc_btn_check_to_on_mtrl_015 = 2131230782;

    public static final int abc_btn_colored_material = 2131230783;

    public static final int abc_btn_default_mtrl_shape = 2131230784;

    public static final int abc_btn_radio_material = 2131230785;

    public static final int abc_btn_radio_material_anim = 2131230786;

    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230787;

    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230788;

    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230789;

    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230790;

    public static final int abc_cab_background_internal_bg = 2131230791;

    public static final int abc_cab_background_top_material = 2131230792;

    public static final int abc_cab_background_top_mtrl_alpha = 2131230793;

    public static final int abc_control_background_material = 2131230794;

    public static final int abc_dialog_material_background = 2131230795;

    public static final int abc_edit_text_material = 2131230796;

    /**
     * The abc_ic_ names run from 2131230797 to 2131230809, with the abc_ic_menu_ subgroup sorted
     * by action name from copy at 2131230802 to share at 2131230807.
     */
    public static final int abc_ic_ab_back_material = 2131230797;

    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230798;

    public static final int abc_ic_clear_material = 2131230799;

    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230800;

    public static final int abc_ic_go_search_api_material = 2131230801;

    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230802;

    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230803;

    public static final int abc_ic_menu_overflow_material = 2131230804;

    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230805;

    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230806;

    public static final int abc_ic_menu_share_mtrl_alpha = 2131230807;

    public static final int abc_ic_search_api_material = 2131230808;

    public static final int abc_ic_voice_search_api_material = 2131230809;

    /**
     * Holo list and item names pair _dark before _light with the dark value one lower, for example
     * abc_list_pressed_holo_dark 2131230816 and abc_list_pressed_holo_light 2131230817.
     */
    public static final int abc_item_background_holo_dark = 2131230810;

    public static final int abc_item_background_holo_light = 2131230811;

    public static final int abc_list_divider_material = 2131230812;

    public static final int abc_list_divider_mtrl_alpha = 2131230813;

    public static final int abc_list_focused_holo = 2131230814;

    public static final int abc_list_longpressed_holo = 2131230815;

    public static final int abc_list_pressed_holo_dark = 2131230816;

    public static final int abc_list_pressed_holo_light = 2131230817;

    /**
     * Long names still obey character order: abc_list_selector_background_transition_holo_ comes
     * before abc_list_selector_disabled_holo_ and abc_list_selector_holo_ because b sorts before d
     * and d before h.
     */
    public static final int abc_list_selector_background_transition_holo_dark = 2131230818;

    public static final int abc_list_selector_background_transition_holo_light = 2131230819;

    public static final int abc_list_selector_disabled_holo_dark = 2131230820;

    public static final int abc_list_selector_disabled_holo_light = 2131230821;

    public static final int abc_list_selector_holo_dark = 2131230822;

    public static final int abc_list_selector_holo_light = 2131230823;

    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230824;

    public static final int abc_popup_background_mtrl_mult = 2131230825;

    /**
     * The ratingbar trio sorts indicator, material, small, at 2131230826 to 2131230828.
     */
    public static final int abc_ratingbar_indicator_material = 2131230826;

    public static final int abc_ratingbar_material = 2131230827;

    public static final int abc_ratingbar_small_material = 2131230828;

    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230829;

    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230830;

    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230831;

    public static final int abc_scrubber_primary_mtrl_alpha = 2131230832;

    public static final int abc_scrubber_track_mtrl_alpha = 2131230833;

    public static final int abc_seekbar_thumb_material = 2131230834;

    public static final int abc_seekbar_tick_mark_material = 2131230835;

    public static final int abc_seekbar_track_material = 2131230836;

    public static final int abc_spinner_mtrl_am_alpha = 2131230837;

    public static final int abc_spinner_textfield_background_material = 2131230838;

    public static final int abc_star_black_48dp = 2131230839;

    public static final int abc_star_half_black_48dp = 2131230840;

    public static final int abc_switch_thumb_material = 2131230841;

    public static final int abc_switch_track_mtrl_alpha = 2131230842;

    public static final int abc_tab_indicator_material = 2131230843;

    public static final int abc_tab_indicator_mtrl_alpha = 2131230844;

    /**
     * abc_text_cursor_material and the abc_text_select_handle_ names come before every
     * abc_textfield_ name because underscore sorts before f, giving 2131230845 to 2131230848 ahead
     * of 2131230849.
     */
    public static final int abc_text_cursor_material = 2131230845;

    public static final int abc_text_select_handle_left_mtrl = 2131230846;

    public static final int abc_text_select_handle_middle_mtrl = 2131230847;

    public static final int abc_text_select_handle_right_mtrl = 2131230848;

    public static final int abc_textfield_activated_mtrl_alpha = 2131230849;

    public static final int abc_textfield_default_mtrl_alpha = 2131230850;

    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230851;

    public static final int abc_textfield_search_default_mtrl_alpha = 2131230852;

    public static final int abc_textfield_search_material = 2131230853;

    public static final int abc_vector_test = 2131230854;


    /**
     * The bee_ run is also unbroken, from 2131230883 here to 2131230969 at
     * bee_performance_divider.
     */
    public static final int bee_bg_btn_main = 2131230883;

    public static final int bee_bg_btn_normal = 2131230884;

    public static final int bee_bg_item_normal = 2131230885;

    public static final int bee_bg_status_selected = 2131230886;

    public static final int bee_bg_tag_normal = 2131230887;

    public static final int bee_card_bg = 2131230888;

    public static final int bee_card_fill_bg_panel = 2131230889;

    public static final int bee_card_fill_bg_panel_expanded = 2131230890;

    public static final int bee_card_fill_bg_small = 2131230891;

    /**
     * bee_icon_ names sort ahead of bee_icons_ names because underscore precedes s, so
     * bee_icon_view_performance_unselected at 2131230944 is directly followed by
     * bee_icons_filter_visible at 2131230945.
     */
    public static final int bee_icon_arrow_down = 2131230892;

    /**
     * Icon families come as a bare name, then _selected, then _unselected, each one higher than
     * the last: bee_icon_border is 2131230893, _selected 2131230894 and _unselected 2131230895;
     * every such three-name family here keeps this spacing.
     */
    public static final int bee_icon_border = 2131230893;

    public static final int bee_icon_border_selected = 2131230894;

    public static final int bee_icon_border_unselected = 2131230895;

    /**
     * The checkbox family has the same three-step shape with _checked and _unchecked in place of
     * _selected and _unselected, at 2131230896 to 2131230898.
     */
    public static final int bee_icon_cb = 2131230896;

    public static final int bee_icon_cb_checked = 2131230897;

    public static final int bee_icon_cb_unchecked = 2131230898;

    public static final int bee_icon_color_picker = 2131230899;

    public static final int bee_icon_color_picker_selected = 2131230900;

    public static final int bee_icon_color_picker_unselected = 2131230901;

    public static final int bee_icon_grid = 2131230902;

    public static final int bee_icon_grid_selected = 2131230903;

    public static final int bee_icon_grid_unselected = 2131230904;

    public static final int bee_icon_layout_tree = 2131230905;

    public static final int bee_icon_layout_tree_selected = 2131230906;

    public static final int bee_icon_layout_tree_unselected = 2131230907;

    public static final int bee_icon_margin = 2131230908;

    public static final int bee_icon_margin_selected = 2131230909;

    public static final int bee_icon_margin_unselected = 2131230910;

    /**
     * Icons without state variants, such as bee_icon_menu_clear and bee_icon_menu_refresh, simply
     * take the next values in text order, here 2131230911 and 2131230912.
     */
    public static final int bee_icon_menu_clear = 2131230911;

    public static final int bee_icon_menu_refresh = 2131230912;

    public static final int bee_icon_module_click = 2131230913;

    public static final int bee_icon_module_unknown = 2131230914;

    public static final int bee_icon_module_unknown_selected = 2131230915;

    public static final int bee_icon_module_unknown_unselected = 2131230916;

    public static final int bee_icon_padding = 2131230917;

    public static final int bee_icon_padding_selected = 2131230918;

    public static final int bee_icon_padding_unselected = 2131230919;

    public static final int bee_icon_page = 2131230920;

    public static final int bee_icon_page_selected = 2131230921;

    public static final int bee_icon_page_unselected = 2131230922;

    public static final int bee_icon_relative = 2131230923;

    public static final int bee_icon_relative_selected = 2131230924;

    public static final int bee_icon_relative_unselected = 2131230925;

    public static final int bee_icon_ruler = 2131230926;

    public static final int bee_icon_ruler_selected = 2131230927;

    public static final int bee_icon_ruler_unselected = 2131230928;

    public static final int bee_icon_size = 2131230929;

    public static final int bee_icon_size_selected = 2131230930;

    public static final int bee_icon_size_unselected = 2131230931;

    public static final int bee_icon_tag_color = 2131230932;

    public static final int bee_icon_view_edit = 2131230933;

    public static final int bee_icon_view_edit_selected = 2131230934;

    public static final int bee_icon_view_edit_unselected = 2131230935;

    public static final int bee_icon_view_info = 2131230936;

    public static final int bee_icon_view_info_selected = 2131230937;

    public static final int bee_icon_view_info_unselected = 2131230938;

    public static final int bee_icon_view_move = 2131230939;

    public static final int bee_icon_view_move_selected = 2131230940;

    public static final int bee_icon_view_move_unselected = 2131230941;

    public static final int bee_icon_view_performance = 2131230942;

    public static final int bee_icon_view_performance_selected = 2131230943;

    public static final int bee_icon_view_performance_unselected = 2131230944;

    public static final int bee_icons_filter_visible = 2131230945;

    public static final int bee_icons_fullscreen = 2131230946;

    /**
     * bee_icons_fullscreen comes before its _enter and _exit forms, and bee_icons_lock before
     * _close and _open, since a shorter prefix sorts first and then c sorts before o.
     */
    public static final int bee_icons_fullscreen_enter = 2131230947;

    public static final int bee_icons_fullscreen_exit = 2131230948;

    public static final int bee_icons_layer_down = 2131230949;

    public static final int bee_icons_layer_parent = 2131230950;

    public static final int bee_icons_layer_up = 2131230951;

    public static final int bee_icons_lock = 2131230952;

    public static final int bee_icons_lock_close = 2131230953;

    public static final int bee_icons_lock_open = 2131230954;

    public static final int bee_icons_move = 2131230955;

    public static final int bee_input_bg = 2131230956;

    public static final int bee_input_fill_bg = 2131230957;

    public static final int bee_launcher = 2131230958;

    public static final int bee_launcher_bg = 2131230959;

    public static final int bee_lay_function_bg = 2131230960;

    public static final int bee_lay_function_content_bg = 2131230961;

    /**
     * Digit suffixes sort as characters, so sheet_bg1 to sheet_bg4 take 2131230962 to 2131230965,
     * and sheet_item_bg follows at 2131230966 because b sorts before i.
     */
    public static final int bee_lay_function_content_sheet_bg1 = 2131230962;

    public static final int bee_lay_function_content_sheet_bg2 = 2131230963;

    public static final int bee_lay_function_content_sheet_bg3 = 2131230964;

    public static final int bee_lay_function_content_sheet_bg4 = 2131230965;

    public static final int bee_lay_function_content_sheet_item_bg = 2131230966;

    public static final int bee_lay_function_header_bg = 2131230967;

    public static final int bee_logo = 2131230968;

    public static final int bee_performance_divider = 2131230969;


    /**
     * The btn_ names sort as text, not by state flow: btn_checkbox_checked_mtrl at 2131231008
     * precedes btn_checkbox_checked_to_unchecked_mtrl_animation at 2131231009 because m sorts
     * before t.
     */
    public static final int btn_checkbox_checked_mtrl = 2131231008;

    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131231009;

    public static final int btn_checkbox_unchecked_mtrl = 2131231010;

    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131231011;

    /**
     * The radio names step from 2131231013 to 2131231016 and do not continue directly from
     * 2131231011, the last checkbox value.
     */
    public static final int btn_radio_off_mtrl = 2131231013;

    public static final int btn_radio_off_to_on_mtrl_animation = 2131231014;

    public static final int btn_radio_on_mtrl = 2131231015;

    public static final int btn_radio_on_to_off_mtrl_animation = 2131231016;


    /**
     * The notification_ names run unbroken from 2131231751 to 2131231761, and
     * notify_panel_notification_icon_bg takes the next value because notification sorts before
     * notify, i before y.
     */
    public static final int notification_action_background = 2131231751;

    public static final int notification_bg = 2131231752;

    public static final int notification_bg_low = 2131231753;

    public static final int notification_bg_low_normal = 2131231754;

    public static final int notification_bg_low_pressed = 2131231755;

    public static final int notification_bg_normal = 2131231756;

    public static final int notification_bg_normal_pressed = 2131231757;

    public static final int notification_icon_background = 2131231758;

    public static final int notification_template_icon_bg = 2131231759;

    public static final int notification_template_icon_low_bg = 2131231760;

    public static final int notification_tile_bg = 2131231761;


    public static final int notify_panel_notification_icon_bg = 2131231762;

    /**
     * test_level_drawable sits alone at 2131231913, between the notify_ and tooltip_ values, as te
     * sorts before to.
     */
    public static final int test_level_drawable = 2131231913;

    /**
     * The tooltip frame pair ends the class with its highest values, dark 2131232019 just below
     * light 2131232020.
     */
    public static final int tooltip_frame_dark = 2131232019;

    public static final int tooltip_frame_light = 2131232020;
}
