/*
 * Holds integer ids for drawables as public static final int fields of a final class that has no
 * methods. Most fields carry an inline hexadecimal literal. The other eight are blank finals that
 * get their values in the static block at the end. The fields share no mutable state and need no
 * call order. The only runtime step is that static block, which the JVM runs once when the class
 * is first initialized.
 */
package app.drawable;

/**
 * Resource ids of the drawables.
 */
public final class DrawableIds {
    /**
     * Every value here is below 0x80000000, so each is a positive int; this first one, 0x7f080038,
     * equals 2131230776 in decimal. A field with an inline literal is a constant variable, so the
     * compiler copies the literal into any class that reads it. A changed value here reaches such
     * readers only after they are recompiled.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080038;
    public static final int abc_action_bar_item_background_material = 0x7f080039;
    public static final int abc_btn_borderless_material = 0x7f08003a;
    public static final int abc_btn_check_material = 0x7f08003b;
    public static final int abc_btn_check_material_anim = 0x7f08003c;
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08003d;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08003e;
    public static final int abc_btn_colored_material = 0x7f08003f;
    public static final int abc_btn_default_mtrl_shape = 0x7f080040;
    public static final int abc_btn_radio_material = 0x7f080041;
    public static final int abc_btn_radio_material_anim = 0x7f080042;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080043;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080044;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080045;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080046;
    public static final int abc_cab_background_internal_bg = 0x7f080047;
    public static final int abc_cab_background_top_material = 0x7f080048;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f080049;
    public static final int abc_control_background_material = 0x7f08004a;
    public static final int abc_dialog_material_background = 0x7f08004b;
    public static final int abc_edit_text_material = 0x7f08004c;
    public static final int abc_ic_ab_back_material = 0x7f08004d;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08004e;
    public static final int abc_ic_clear_material = 0x7f08004f;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f080050;
    public static final int abc_ic_go_search_api_material = 0x7f080051;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080052;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080053;
    public static final int abc_ic_menu_overflow_material = 0x7f080054;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080055;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080056;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080057;
    public static final int abc_ic_search_api_material = 0x7f080058;
    public static final int abc_ic_voice_search_api_material = 0x7f080059;
    public static final int abc_item_background_holo_dark = 0x7f08005a;
    public static final int abc_item_background_holo_light = 0x7f08005b;
    public static final int abc_list_divider_material = 0x7f08005c;
    public static final int abc_list_divider_mtrl_alpha = 0x7f08005d;
    public static final int abc_list_focused_holo = 0x7f08005e;
    public static final int abc_list_longpressed_holo = 0x7f08005f;
    public static final int abc_list_pressed_holo_dark = 0x7f080060;
    public static final int abc_list_pressed_holo_light = 0x7f080061;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f080062;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f080063;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f080064;
    public static final int abc_list_selector_disabled_holo_light = 0x7f080065;
    public static final int abc_list_selector_holo_dark = 0x7f080066;
    public static final int abc_list_selector_holo_light = 0x7f080067;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f080068;
    public static final int abc_popup_background_mtrl_mult = 0x7f080069;
    public static final int abc_ratingbar_indicator_material = 0x7f08006a;
    public static final int abc_ratingbar_material = 0x7f08006b;
    public static final int abc_ratingbar_small_material = 0x7f08006c;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f08006d;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f08006e;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f08006f;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080070;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f080071;
    public static final int abc_seekbar_thumb_material = 0x7f080072;
    public static final int abc_seekbar_tick_mark_material = 0x7f080073;
    public static final int abc_seekbar_track_material = 0x7f080074;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f080075;
    public static final int abc_spinner_textfield_background_material = 0x7f080076;
    /**
     * Ids rise in the same order as the alphabetical names but are not contiguous. The previous
     * field holds 0x7f080076 and this one holds 0x7f080079, so an id cannot be derived by adding
     * one to a neighbour's value.
     */
    public static final int abc_switch_thumb_material = 0x7f080079;
    public static final int abc_switch_track_mtrl_alpha = 0x7f08007a;
    public static final int abc_tab_indicator_material = 0x7f08007b;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f08007c;
    public static final int abc_text_cursor_material = 0x7f08007d;
    /**
     * The value jumps again, from 0x7f08007d on the previous field to 0x7f080081 here, so keep
     * each literal exactly as written rather than renumbering a run of fields.
     */
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f080081;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f080082;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080083;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080084;
    public static final int abc_textfield_search_material = 0x7f080085;
    public static final int abc_vector_test = 0x7f080086;
    public static final int avd_hide_password = 0x7f08009a;
    public static final int avd_show_password = 0x7f08009b;
    /**
     * The same pattern holds here: the prior field ends at 0x7f08009b and this one starts at
     * 0x7f080120, while the names stay in sorted order.
     */
    public static final int btn_checkbox_checked_mtrl = 0x7f080120;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f080121;
    public static final int btn_checkbox_unchecked_mtrl = 0x7f080122;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f080123;
    public static final int btn_radio_off_mtrl = 0x7f080125;
    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f080126;
    public static final int btn_radio_on_mtrl = 0x7f080127;
    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f080128;
    public static final int design_fab_background = 0x7f080144;
    public static final int design_ic_visibility = 0x7f080145;
    public static final int design_ic_visibility_off = 0x7f080146;
    /**
     * This blank final has no initializer, so Java requires the static block below to assign it
     * exactly once. Deleting that assignment fails to compile, and so does adding an initializer
     * here while keeping it.
     */
    public static final int design_password_eye;
    public static final int design_snackbar_background = 0x7f080148;
    /**
     * This field is 0x7f080190 and the next is 0x7f080196, another jump between alphabetically
     * adjacent names.
     */
    public static final int ic_clock_black_24dp = 0x7f080190;
    public static final int ic_keyboard_black_24dp = 0x7f080196;
    public static final int ic_m3_chip_check = 0x7f080197;
    public static final int ic_m3_chip_checked_circle = 0x7f080198;
    public static final int ic_m3_chip_close = 0x7f080199;
    public static final int ic_mtrl_checked_circle = 0x7f08019a;
    public static final int ic_mtrl_chip_checked_black = 0x7f08019b;
    public static final int ic_mtrl_chip_checked_circle = 0x7f08019c;
    public static final int ic_mtrl_chip_close_circle = 0x7f08019d;
    public static final int m3_appbar_background = 0x7f0803be;
    public static final int m3_popupmenu_background_overlay = 0x7f0803bf;
    public static final int m3_radiobutton_ripple = 0x7f0803c0;
    public static final int m3_selection_control_ripple = 0x7f0803c1;
    public static final int m3_tabs_background = 0x7f0803c2;
    public static final int m3_tabs_line_indicator = 0x7f0803c3;
    public static final int m3_tabs_rounded_line_indicator = 0x7f0803c4;
    public static final int m3_tabs_transparent_background = 0x7f0803c5;
    public static final int material_cursor_drawable = 0x7f0803c8;
    /**
     * This field and the edit icon two fields below are blank finals placed between literal
     * fields. Their values, 0x7f0803c9 and 0x7f0803cb, still fit the ascending sequence around
     * them.
     */
    public static final int material_ic_calendar_black_24dp;
    public static final int material_ic_clear_black_24dp = 0x7f0803ca;
    public static final int material_ic_edit_black_24dp;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f0803cc;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f0803cd;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f0803ce;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f0803cf;
    public static final int material_ic_menu_arrow_down_black_24dp = 0x7f0803d0;
    public static final int material_ic_menu_arrow_up_black_24dp = 0x7f0803d1;
    public static final int mtrl_dialog_background = 0x7f0803fa;
    /**
     * Because this value is only known once the class is initialized, it cannot serve as a case
     * label in a switch statement, unlike the fields that carry inline literals.
     */
    public static final int mtrl_dropdown_arrow;
    public static final int mtrl_ic_arrow_drop_down;
    public static final int mtrl_ic_arrow_drop_up = 0x7f0803fd;
    public static final int mtrl_ic_cancel;
    public static final int mtrl_ic_error = 0x7f0803ff;
    /**
     * This blank final is read from this class at runtime rather than copied into the reader. A
     * change to its value in the static block therefore takes effect without recompiling the
     * classes that read it.
     */
    public static final int mtrl_navigation_bar_item_background;
    public static final int mtrl_popupmenu_background = 0x7f080401;
    public static final int mtrl_popupmenu_background_overlay = 0x7f080402;
    public static final int mtrl_tabs_default_indicator = 0x7f080403;
    /**
     * This is the last of the eight blank finals. Its value, 0x7f080404, sits between
     * mtrl_tabs_default_indicator (0x7f080403) and notification_action_background (0x7f080407), so
     * the ascending order still holds.
     */
    public static final int navigation_empty_icon;
    public static final int notification_action_background = 0x7f080407;
    public static final int notification_bg = 0x7f080408;
    public static final int notification_bg_low = 0x7f080409;
    public static final int notification_bg_low_normal = 0x7f08040a;
    public static final int notification_bg_low_pressed = 0x7f08040b;
    public static final int notification_bg_normal = 0x7f08040c;
    public static final int notification_bg_normal_pressed = 0x7f08040d;
    public static final int notification_icon_background = 0x7f08040e;
    public static final int notification_template_icon_bg = 0x7f08040f;
    public static final int notification_template_icon_low_bg = 0x7f080410;
    public static final int notification_tile_bg = 0x7f080411;
    public static final int notify_panel_notification_icon_bg = 0x7f080412;
    /**
     * Nothing in this class checks for duplicate ids, so each literal must stay distinct from the
     * others. Every value shown, including the eight set in the static block, is strictly greater
     * than the one before it.
     */
    public static final int test_custom_background = 0x7f0804a8;
    public static final int tooltip_frame_dark = 0x7f080513;
    public static final int tooltip_frame_light = 0x7f080514;

    // Assigned at class initialization, so these are not compile-time constants.
    static {
        // This block runs once, when the JVM first initializes the class, for example on the first
        // read of one of the eight blank finals. Reading a field with an inline literal does not
        // trigger that initialization, because the value is already copied into the reader.
        design_password_eye = 0x7f080147;
        material_ic_calendar_black_24dp = 0x7f0803c9;
        material_ic_edit_black_24dp = 0x7f0803cb;
        mtrl_dropdown_arrow = 0x7f0803fb;
        mtrl_ic_arrow_drop_down = 0x7f0803fc;
        mtrl_ic_cancel = 0x7f0803fe;
        mtrl_navigation_bar_item_background = 0x7f080400;
        // Each assignment here must match a blank final declared above. The order of these
        // statements does not matter, because none of them reads another field.
        navigation_empty_icon = 0x7f080404;
    }
}
