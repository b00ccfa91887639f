/*
 * Holds a flat table of int ids, one public static final field per drawable name, so other code
 * can refer to each image or background by name instead of by number. Within each run of related
 * names the values rise by one per field in the names' sort order, and there are gaps between
 * runs, so no two fields share a value. Most fields get their value inline and are compile-time
 * constants that the Java compiler copies into every class that reads them. The 54 fields declared
 * without a value get it in the static initializer at the end, and callers read those from this
 * class at run time. There are no methods and no mutable state; the only ordering need is that the
 * static initializer has run before those 54 are read, and the JVM handles that on first use of
 * the class.
 */
package app.resources2;

/**
 * All members are static, so callers read them through the class name, for example
 * DrawableIds.kk_o_ic_close, which holds 2131231450. Being final, the class cannot be subclassed
 * to add or shadow ids.
 */
public final class DrawableIds {
    /**
     * First of a run that starts at 2131230776 and goes up by one per field in name order, so the
     * next field is 2131230777. The run holds without a hole through
     * abc_spinner_textfield_background_material at 2131230838.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230776;

    public static final int abc_action_bar_item_background_material = 2131230777;

    public static final int abc_btn_borderless_material = 2131230778;

    public static final int abc_btn_check_material = 2131230779;

    public static final int abc_btn_check_material_anim = 2131230780;

    /**
     * The _000 and _015 suffixes are only part of the names. The two ids are consecutive
     * (2131230781, 2131230782), with no numbers reserved for anything in between.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230781;

    public static final int abc_btn_check_to_on_mtrl_015 = 2131230782;

    public static final int abc_btn_colored_material = 2131230783;

    public static final int abc_btn_default_mtrl_shape = 2131230784;

    public static final int abc_btn_radio_material = 2131230785;

    public static final int abc_btn_radio_material_anim = 2131230786;

    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230787;

    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230788;

    /**
     * The same applies to _00001 and _00012: the ids 2131230789 and 2131230790 are adjacent,
     * whatever the suffixes suggest.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230789;

    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230790;

    public static final int abc_cab_background_internal_bg = 2131230791;

    public static final int abc_cab_background_top_material = 2131230792;

    public static final int abc_cab_background_top_mtrl_alpha = 2131230793;

    public static final int abc_control_background_material = 2131230794;

    public static final int abc_dialog_material_background = 2131230795;

    public static final int abc_edit_text_material = 2131230796;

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

    public static final int abc_item_background_holo_dark = 2131230810;

    public static final int abc_item_background_holo_light = 2131230811;

    public static final int abc_list_divider_material = 2131230812;

    public static final int abc_list_divider_mtrl_alpha = 2131230813;

    public static final int abc_list_focused_holo = 2131230814;

    public static final int abc_list_longpressed_holo = 2131230815;

    public static final int abc_list_pressed_holo_dark = 2131230816;

    public static final int abc_list_pressed_holo_light = 2131230817;

    public static final int abc_list_selector_background_transition_holo_dark = 2131230818;

    public static final int abc_list_selector_background_transition_holo_light = 2131230819;

    public static final int abc_list_selector_disabled_holo_dark = 2131230820;

    public static final int abc_list_selector_disabled_holo_light = 2131230821;

    public static final int abc_list_selector_holo_dark = 2131230822;

    public static final int abc_list_selector_holo_light = 2131230823;

    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230824;

    public static final int abc_popup_background_mtrl_mult = 2131230825;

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

    /**
     * The value jumps from 2131230838 on the field above to 2131230841, so no field in this class
     * holds 2131230839 or 2131230840. An id compared against either number matches nothing
     * declared here.
     */
    public static final int abc_switch_thumb_material = 2131230841;

    public static final int abc_switch_track_mtrl_alpha = 2131230842;

    public static final int abc_tab_indicator_material = 2131230843;

    public static final int abc_tab_indicator_mtrl_alpha = 2131230844;

    public static final int abc_text_cursor_material = 2131230845;

    /**
     * A second hole: after abc_text_cursor_material at 2131230845 the run resumes at 2131230849,
     * so 2131230846 to 2131230848 have no field here.
     */
    public static final int abc_textfield_activated_mtrl_alpha = 2131230849;

    public static final int abc_textfield_default_mtrl_alpha = 2131230850;

    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230851;

    public static final int abc_textfield_search_default_mtrl_alpha = 2131230852;

    public static final int abc_textfield_search_material = 2131230853;

    /**
     * Last of the abc run, at 2131230854. The next field, btn_checkbox_checked_mtrl, starts at
     * 2131231008, which leaves 153 numbers with no field in this class.
     */
    public static final int abc_vector_test = 2131230854;

    /**
     * A short run from 2131231008 to 2131231016, with one hole at 2131231012 between
     * btn_checkbox_unchecked_to_checked_mtrl_animation and btn_radio_off_mtrl.
     */
    public static final int btn_checkbox_checked_mtrl = 2131231008;

    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131231009;

    public static final int btn_checkbox_unchecked_mtrl = 2131231010;

    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131231011;

    public static final int btn_radio_off_mtrl = 2131231013;

    public static final int btn_radio_off_to_on_mtrl_animation = 2131231014;

    public static final int btn_radio_on_mtrl = 2131231015;

    public static final int btn_radio_on_to_off_mtrl_animation = 2131231016;

    /**
     * Stands alone at 2131231041. There are 24 unused numbers before it and 103 after it before
     * the kk run begins at 2131231145.
     */
    public static final int default_header = 2131231041;

    /**
     * Blank final with no initializer, so Java requires the static block at the end to assign it
     * exactly once. Its value there, 2131231145, opens the kk run; the two fields below take
     * 2131231146 and 2131231147, just before kk_bottom_sheet_footer_bg_mask at 2131231148.
     */
    public static final int kk_alphabetic_background;

    public static final int kk_alphabetic_indexer_background;

    public static final int kk_alphabetic_marker_background;

    /**
     * Initialized inline, so unlike its neighbours at 2131231150 and 2131231152, this field is a
     * constant the compiler copies into callers. Changing 2131231148 here reaches another class
     * only when that class is recompiled.
     */
    public static final int kk_bottom_sheet_footer_bg_mask = 2131231148;

    public static final int kk_bottom_sheet_footer_bg_normal = 2131231149;

    /**
     * Gets 2131231150 from the static block: one above kk_bottom_sheet_footer_bg_normal
     * (2131231149) and one below kk_bottom_sheet_footer_bg_surface (2131231151), in name order.
     */
    public static final int kk_bottom_sheet_footer_bg_normal_selector;

    public static final int kk_bottom_sheet_footer_bg_surface = 2131231151;

    public static final int kk_bottom_sheet_footer_bg_surface_selector;

    public static final int kk_bottom_sheet_footer_space_bg_normal;

    public static final int kk_bottom_sheet_footer_space_bg_variant;

    public static final int kk_bottom_sheet_normal;

    public static final int kk_bottom_sheet_normal_corners_top_24dp;

    public static final int kk_bottom_sheet_surface;

    public static final int kk_bottom_sheet_surface_corners_top_24dp;

    /**
     * The chip trio covers 2131231159 to 2131231161. The mask and normal fields are inline; the
     * selector between them in the source is the one assigned in the static block.
     */
    public static final int kk_chip_background_mask = 2131231159;

    public static final int kk_chip_normal_background = 2131231160;

    public static final int kk_chip_selector_background;

    public static final int kk_dialog_body_cell_feed_content_bg = 2131231162;

    public static final int kk_dialog_body_edit_bg = 2131231163;

    public static final int kk_dialog_container_bg;

    public static final int kk_dialog_ic_close;

    public static final int kk_dialog_line_background = 2131231166;

    public static final int kk_edittext_background;

    /**
     * Six consecutive ids from 2131231168 to 2131231173, alternating plain and _28. Each _28 field
     * is one above its plain partner, for example kk_ic_cb_unchecked_dark at 2131231170 and
     * kk_ic_cb_unchecked_dark_28 at 2131231171.
     */
    public static final int kk_ic_cb_checked_normal = 2131231168;

    public static final int kk_ic_cb_checked_normal_28 = 2131231169;

    public static final int kk_ic_cb_unchecked_dark = 2131231170;

    public static final int kk_ic_cb_unchecked_dark_28 = 2131231171;

    public static final int kk_ic_cb_unchecked_light = 2131231172;

    public static final int kk_ic_cb_unchecked_light_28 = 2131231173;

    /**
     * kk_level_anchor_00 to _20 are 21 consecutive values, so kk_level_anchor_00 + n equals the
     * field for level n, for n from 0 to 20. For example, 2131231174 + 10 = 2131231184 =
     * kk_level_anchor_10. Adding or removing a name inside the run would break that relation.
     */
    public static final int kk_level_anchor_00 = 2131231174;

    public static final int kk_level_anchor_01 = 2131231175;

    public static final int kk_level_anchor_02 = 2131231176;

    public static final int kk_level_anchor_03 = 2131231177;

    public static final int kk_level_anchor_04 = 2131231178;

    public static final int kk_level_anchor_05 = 2131231179;

    public static final int kk_level_anchor_06 = 2131231180;

    public static final int kk_level_anchor_07 = 2131231181;

    public static final int kk_level_anchor_08 = 2131231182;

    public static final int kk_level_anchor_09 = 2131231183;

    public static final int kk_level_anchor_10 = 2131231184;

    public static final int kk_level_anchor_11 = 2131231185;

    public static final int kk_level_anchor_12 = 2131231186;

    public static final int kk_level_anchor_13 = 2131231187;

    public static final int kk_level_anchor_14 = 2131231188;

    public static final int kk_level_anchor_15 = 2131231189;

    public static final int kk_level_anchor_16 = 2131231190;

    public static final int kk_level_anchor_17 = 2131231191;

    public static final int kk_level_anchor_18 = 2131231192;

    public static final int kk_level_anchor_19 = 2131231193;

    public static final int kk_level_anchor_20 = 2131231194;

    /**
     * Four colours, each with a _24 and _36 field, fill 2131231195 to 2131231202. Within a colour
     * the _24 id is always one below the _36 id.
     */
    public static final int kk_level_auth_mark_blue_24 = 2131231195;

    public static final int kk_level_auth_mark_blue_36 = 2131231196;

    public static final int kk_level_auth_mark_purple_24 = 2131231197;

    public static final int kk_level_auth_mark_purple_36 = 2131231198;

    public static final int kk_level_auth_mark_red_24 = 2131231199;

    public static final int kk_level_auth_mark_red_36 = 2131231200;

    public static final int kk_level_auth_mark_yellow_24 = 2131231201;

    public static final int kk_level_auth_mark_yellow_36 = 2131231202;

    /**
     * The family long run is _01 to _18 at 2131231203 to 2131231220, so the id for level n is
     * 2131231202 + n; n = 18 gives 2131231220. There is no _00 field, so n = 0 would land on
     * kk_level_auth_mark_yellow_36.
     */
    public static final int kk_level_family_long_01 = 2131231203;

    public static final int kk_level_family_long_02 = 2131231204;

    public static final int kk_level_family_long_03 = 2131231205;

    public static final int kk_level_family_long_04 = 2131231206;

    public static final int kk_level_family_long_05 = 2131231207;

    public static final int kk_level_family_long_06 = 2131231208;

    public static final int kk_level_family_long_07 = 2131231209;

    public static final int kk_level_family_long_08 = 2131231210;

    public static final int kk_level_family_long_09 = 2131231211;

    public static final int kk_level_family_long_10 = 2131231212;

    public static final int kk_level_family_long_11 = 2131231213;

    public static final int kk_level_family_long_12 = 2131231214;

    public static final int kk_level_family_long_13 = 2131231215;

    public static final int kk_level_family_long_14 = 2131231216;

    public static final int kk_level_family_long_15 = 2131231217;

    public static final int kk_level_family_long_16 = 2131231218;

    public static final int kk_level_family_long_17 = 2131231219;

    public static final int kk_level_family_long_18 = 2131231220;

    /**
     * The short run follows directly: 2131231220 + n for n from 1 to 18. Each short id is the long
     * id of the same level plus 18, for example _05 at 2131231207 and 2131231225. Here n = 0 would
     * land on kk_level_family_long_18.
     */
    public static final int kk_level_family_short_01 = 2131231221;

    public static final int kk_level_family_short_02 = 2131231222;

    public static final int kk_level_family_short_03 = 2131231223;

    public static final int kk_level_family_short_04 = 2131231224;

    public static final int kk_level_family_short_05 = 2131231225;

    public static final int kk_level_family_short_06 = 2131231226;

    public static final int kk_level_family_short_07 = 2131231227;

    public static final int kk_level_family_short_08 = 2131231228;

    public static final int kk_level_family_short_09 = 2131231229;

    public static final int kk_level_family_short_10 = 2131231230;

    public static final int kk_level_family_short_11 = 2131231231;

    public static final int kk_level_family_short_12 = 2131231232;

    public static final int kk_level_family_short_13 = 2131231233;

    public static final int kk_level_family_short_14 = 2131231234;

    public static final int kk_level_family_short_15 = 2131231235;

    public static final int kk_level_family_short_16 = 2131231236;

    public static final int kk_level_family_short_17 = 2131231237;

    public static final int kk_level_family_short_18 = 2131231238;

    /**
     * The group long run is _00 to _15 at 2131231239 + n, for 16 fields. No short group fields are
     * declared, so the singer run starts right after _15.
     */
    public static final int kk_level_group_long_00 = 2131231239;

    public static final int kk_level_group_long_01 = 2131231240;

    public static final int kk_level_group_long_02 = 2131231241;

    public static final int kk_level_group_long_03 = 2131231242;

    public static final int kk_level_group_long_04 = 2131231243;

    public static final int kk_level_group_long_05 = 2131231244;

    public static final int kk_level_group_long_06 = 2131231245;

    public static final int kk_level_group_long_07 = 2131231246;

    public static final int kk_level_group_long_08 = 2131231247;

    public static final int kk_level_group_long_09 = 2131231248;

    public static final int kk_level_group_long_10 = 2131231249;

    public static final int kk_level_group_long_11 = 2131231250;

    public static final int kk_level_group_long_12 = 2131231251;

    public static final int kk_level_group_long_13 = 2131231252;

    public static final int kk_level_group_long_14 = 2131231253;

    public static final int kk_level_group_long_15 = 2131231254;

    /**
     * The singer long run is _00 to _21 at 2131231255 + n. The short run below starts 22 higher,
     * so singer_short_n = singer_long_n + 22; for _05 that is 2131231260 and 2131231282.
     */
    public static final int kk_level_singer_long_00 = 2131231255;

    public static final int kk_level_singer_long_01 = 2131231256;

    public static final int kk_level_singer_long_02 = 2131231257;

    public static final int kk_level_singer_long_03 = 2131231258;

    public static final int kk_level_singer_long_04 = 2131231259;

    public static final int kk_level_singer_long_05 = 2131231260;

    public static final int kk_level_singer_long_06 = 2131231261;

    public static final int kk_level_singer_long_07 = 2131231262;

    public static final int kk_level_singer_long_08 = 2131231263;

    public static final int kk_level_singer_long_09 = 2131231264;

    public static final int kk_level_singer_long_10 = 2131231265;

    public static final int kk_level_singer_long_11 = 2131231266;

    public static final int kk_level_singer_long_12 = 2131231267;

    public static final int kk_level_singer_long_13 = 2131231268;

    public static final int kk_level_singer_long_14 = 2131231269;

    public static final int kk_level_singer_long_15 = 2131231270;

    public static final int kk_level_singer_long_16 = 2131231271;

    public static final int kk_level_singer_long_17 = 2131231272;

    public static final int kk_level_singer_long_18 = 2131231273;

    public static final int kk_level_singer_long_19 = 2131231274;

    public static final int kk_level_singer_long_20 = 2131231275;

    public static final int kk_level_singer_long_21 = 2131231276;

    /**
     * The singer short run continues the sequence from 2131231277 through 2131231298.
     */
    public static final int kk_level_singer_short_00 = 2131231277;

    public static final int kk_level_singer_short_01 = 2131231278;

    public static final int kk_level_singer_short_02 = 2131231279;

    public static final int kk_level_singer_short_03 = 2131231280;

    public static final int kk_level_singer_short_04 = 2131231281;

    public static final int kk_level_singer_short_05 = 2131231282;

    public static final int kk_level_singer_short_06 = 2131231283;

    public static final int kk_level_singer_short_07 = 2131231284;

    public static final int kk_level_singer_short_08 = 2131231285;

    public static final int kk_level_singer_short_09 = 2131231286;

    public static final int kk_level_singer_short_10 = 2131231287;

    public static final int kk_level_singer_short_11 = 2131231288;

    public static final int kk_level_singer_short_12 = 2131231289;

    public static final int kk_level_singer_short_13 = 2131231290;

    public static final int kk_level_singer_short_14 = 2131231291;

    public static final int kk_level_singer_short_15 = 2131231292;

    public static final int kk_level_singer_short_16 = 2131231293;

    public static final int kk_level_singer_short_17 = 2131231294;

    public static final int kk_level_singer_short_18 = 2131231295;

    public static final int kk_level_singer_short_19 = 2131231296;

    public static final int kk_level_singer_short_20 = 2131231297;

    public static final int kk_level_singer_short_21 = 2131231298;

    /**
     * The treasure long run is _00 to _20 at 2131231299 + n. The short run follows 21 higher, so
     * level 20 is 2131231319 long and 2131231340 short.
     */
    public static final int kk_level_treasure_long_00 = 2131231299;

    public static final int kk_level_treasure_long_01 = 2131231300;

    public static final int kk_level_treasure_long_02 = 2131231301;

    public static final int kk_level_treasure_long_03 = 2131231302;

    public static final int kk_level_treasure_long_04 = 2131231303;

    public static final int kk_level_treasure_long_05 = 2131231304;

    public static final int kk_level_treasure_long_06 = 2131231305;

    public static final int kk_level_treasure_long_07 = 2131231306;

    public static final int kk_level_treasure_long_08 = 2131231307;

    public static final int kk_level_treasure_long_09 = 2131231308;

    public static final int kk_level_treasure_long_10 = 2131231309;

    public static final int kk_level_treasure_long_11 = 2131231310;

    public static final int kk_level_treasure_long_12 = 2131231311;

    public static final int kk_level_treasure_long_13 = 2131231312;

    public static final int kk_level_treasure_long_14 = 2131231313;

    public static final int kk_level_treasure_long_15 = 2131231314;

    public static final int kk_level_treasure_long_16 = 2131231315;

    public static final int kk_level_treasure_long_17 = 2131231316;

    public static final int kk_level_treasure_long_18 = 2131231317;

    public static final int kk_level_treasure_long_19 = 2131231318;

    public static final int kk_level_treasure_long_20 = 2131231319;

    public static final int kk_level_treasure_short_00 = 2131231320;

    public static final int kk_level_treasure_short_01 = 2131231321;

    public static final int kk_level_treasure_short_02 = 2131231322;

    public static final int kk_level_treasure_short_03 = 2131231323;

    public static final int kk_level_treasure_short_04 = 2131231324;

    public static final int kk_level_treasure_short_05 = 2131231325;

    public static final int kk_level_treasure_short_06 = 2131231326;

    public static final int kk_level_treasure_short_07 = 2131231327;

    public static final int kk_level_treasure_short_08 = 2131231328;

    public static final int kk_level_treasure_short_09 = 2131231329;

    public static final int kk_level_treasure_short_10 = 2131231330;

    public static final int kk_level_treasure_short_11 = 2131231331;

    public static final int kk_level_treasure_short_12 = 2131231332;

    public static final int kk_level_treasure_short_13 = 2131231333;

    public static final int kk_level_treasure_short_14 = 2131231334;

    public static final int kk_level_treasure_short_15 = 2131231335;

    public static final int kk_level_treasure_short_16 = 2131231336;

    public static final int kk_level_treasure_short_17 = 2131231337;

    public static final int kk_level_treasure_short_18 = 2131231338;

    public static final int kk_level_treasure_short_19 = 2131231339;

    public static final int kk_level_treasure_short_20 = 2131231340;

    /**
     * The vip_n long run is _01 to _10 at 2131231340 + n, and each short id is its long id plus
     * 10; for example _01 is 2131231341 long and 2131231351 short.
     */
    public static final int kk_level_vip_n_long_01 = 2131231341;

    public static final int kk_level_vip_n_long_02 = 2131231342;

    public static final int kk_level_vip_n_long_03 = 2131231343;

    public static final int kk_level_vip_n_long_04 = 2131231344;

    public static final int kk_level_vip_n_long_05 = 2131231345;

    public static final int kk_level_vip_n_long_06 = 2131231346;

    public static final int kk_level_vip_n_long_07 = 2131231347;

    public static final int kk_level_vip_n_long_08 = 2131231348;

    public static final int kk_level_vip_n_long_09 = 2131231349;

    public static final int kk_level_vip_n_long_10 = 2131231350;

    public static final int kk_level_vip_n_short_01 = 2131231351;

    public static final int kk_level_vip_n_short_02 = 2131231352;

    public static final int kk_level_vip_n_short_03 = 2131231353;

    public static final int kk_level_vip_n_short_04 = 2131231354;

    public static final int kk_level_vip_n_short_05 = 2131231355;

    public static final int kk_level_vip_n_short_06 = 2131231356;

    public static final int kk_level_vip_n_short_07 = 2131231357;

    public static final int kk_level_vip_n_short_08 = 2131231358;

    public static final int kk_level_vip_n_short_09 = 2131231359;

    public static final int kk_level_vip_n_short_10 = 2131231360;

    /**
     * The vip_o fields form four blocks of ten: long, long_expired, short and short_expired, at
     * offsets 0, 10, 20 and 30 from 2131231360 + n. For example, short_expired_03 is 2131231360 +
     * 30 + 3 = 2131231393.
     */
    public static final int kk_level_vip_o_long_01 = 2131231361;

    public static final int kk_level_vip_o_long_02 = 2131231362;

    public static final int kk_level_vip_o_long_03 = 2131231363;

    public static final int kk_level_vip_o_long_04 = 2131231364;

    public static final int kk_level_vip_o_long_05 = 2131231365;

    public static final int kk_level_vip_o_long_06 = 2131231366;

    public static final int kk_level_vip_o_long_07 = 2131231367;

    public static final int kk_level_vip_o_long_08 = 2131231368;

    public static final int kk_level_vip_o_long_09 = 2131231369;

    public static final int kk_level_vip_o_long_10 = 2131231370;

    public static final int kk_level_vip_o_long_expired_01 = 2131231371;

    public static final int kk_level_vip_o_long_expired_02 = 2131231372;

    public static final int kk_level_vip_o_long_expired_03 = 2131231373;

    public static final int kk_level_vip_o_long_expired_04 = 2131231374;

    public static final int kk_level_vip_o_long_expired_05 = 2131231375;

    public static final int kk_level_vip_o_long_expired_06 = 2131231376;

    public static final int kk_level_vip_o_long_expired_07 = 2131231377;

    public static final int kk_level_vip_o_long_expired_08 = 2131231378;

    public static final int kk_level_vip_o_long_expired_09 = 2131231379;

    public static final int kk_level_vip_o_long_expired_10 = 2131231380;

    public static final int kk_level_vip_o_short_01 = 2131231381;

    public static final int kk_level_vip_o_short_02 = 2131231382;

    public static final int kk_level_vip_o_short_03 = 2131231383;

    public static final int kk_level_vip_o_short_04 = 2131231384;

    public static final int kk_level_vip_o_short_05 = 2131231385;

    public static final int kk_level_vip_o_short_06 = 2131231386;

    public static final int kk_level_vip_o_short_07 = 2131231387;

    public static final int kk_level_vip_o_short_08 = 2131231388;

    public static final int kk_level_vip_o_short_09 = 2131231389;

    public static final int kk_level_vip_o_short_10 = 2131231390;

    public static final int kk_level_vip_o_short_expired_01 = 2131231391;

    public static final int kk_level_vip_o_short_expired_02 = 2131231392;

    public static final int kk_level_vip_o_short_expired_03 = 2131231393;

    public static final int kk_level_vip_o_short_expired_04 = 2131231394;

    public static final int kk_level_vip_o_short_expired_05 = 2131231395;

    public static final int kk_level_vip_o_short_expired_06 = 2131231396;

    public static final int kk_level_vip_o_short_expired_07 = 2131231397;

    public static final int kk_level_vip_o_short_expired_08 = 2131231398;

    public static final int kk_level_vip_o_short_expired_09 = 2131231399;

    public static final int kk_level_vip_o_short_expired_10 = 2131231400;

    /**
     * Four kinds of other vip fields fill 2131231401 to 2131231408. Each _long id is one below its
     * _short partner.
     */
    public static final int kk_level_vip_other_experience_long = 2131231401;

    public static final int kk_level_vip_other_experience_short = 2131231402;

    public static final int kk_level_vip_other_give_long = 2131231403;

    public static final int kk_level_vip_other_give_short = 2131231404;

    public static final int kk_level_vip_other_notopened_long = 2131231405;

    public static final int kk_level_vip_other_notopened_short = 2131231406;

    public static final int kk_level_vip_other_supersub_long = 2131231407;

    public static final int kk_level_vip_other_supersub_short = 2131231408;

    /**
     * Assigned 2131231409 in the static block, between the last vip field (2131231408) and
     * kk_menu_side_item_bg (2131231410).
     */
    public static final int kk_line_background;

    public static final int kk_menu_side_item_bg = 2131231410;

    public static final int kk_menu_side_root_bg = 2131231411;

    /**
     * Corner variants sort as strings, so _12dp and _20dp come before _4dp and _8dp, and the ids
     * follow that order. corners_all_12dp is 2131231413 while corners_all_4dp is 2131231415, so
     * the size in a name does not predict where its id falls.
     */
    public static final int kk_o_bg_normal = 2131231412;

    public static final int kk_o_bg_normal_corners_all_12dp = 2131231413;

    public static final int kk_o_bg_normal_corners_all_20dp = 2131231414;

    public static final int kk_o_bg_normal_corners_all_4dp = 2131231415;

    public static final int kk_o_bg_normal_corners_all_8dp = 2131231416;

    public static final int kk_o_bg_normal_corners_top_12dp = 2131231417;

    public static final int kk_o_bg_normal_corners_top_20dp = 2131231418;

    public static final int kk_o_bg_normal_corners_top_4dp = 2131231419;

    public static final int kk_o_bg_normal_corners_top_8dp = 2131231420;

    public static final int kk_o_bg_surface = 2131231421;

    public static final int kk_o_bg_surface_corners_all_12dp = 2131231422;

    /**
     * Only the surface group has a _16dp field, so it spans ten ids (2131231421 to 2131231430)
     * where normal and variant span nine. From _20dp on, offsets differ between the groups:
     * corners_all_20dp is base + 2 for normal and variant but base + 3 here.
     */
    public static final int kk_o_bg_surface_corners_all_16dp = 2131231423;

    /**
     * Its value, 2131231424, is set in the static block; the other surface fields around it are
     * inline.
     */
    public static final int kk_o_bg_surface_corners_all_20dp;

    public static final int kk_o_bg_surface_corners_all_4dp = 2131231425;

    public static final int kk_o_bg_surface_corners_all_8dp = 2131231426;

    public static final int kk_o_bg_surface_corners_top_12dp = 2131231427;

    public static final int kk_o_bg_surface_corners_top_20dp = 2131231428;

    public static final int kk_o_bg_surface_corners_top_4dp = 2131231429;

    public static final int kk_o_bg_surface_corners_top_8dp = 2131231430;

    public static final int kk_o_bg_variant = 2131231431;

    public static final int kk_o_bg_variant_corners_all_12dp = 2131231432;

    public static final int kk_o_bg_variant_corners_all_20dp = 2131231433;

    public static final int kk_o_bg_variant_corners_all_4dp = 2131231434;

    public static final int kk_o_bg_variant_corners_all_8dp = 2131231435;

    public static final int kk_o_bg_variant_corners_top_12dp = 2131231436;

    public static final int kk_o_bg_variant_corners_top_20dp = 2131231437;

    public static final int kk_o_bg_variant_corners_top_4dp = 2131231438;

    public static final int kk_o_bg_variant_corners_top_8dp = 2131231439;

    /**
     * The icons from here to kk_o_ic_setting cover 2131231440 to 2131231459 without a hole. Some
     * are inline and some are static-block assigned, so whether a given field is a compile-time
     * constant has to be checked per field.
     */
    public static final int kk_o_cursor_normal;

    public static final int kk_o_ic_add = 2131231441;

    public static final int kk_o_ic_arrow_bottom;

    public static final int kk_o_ic_arrow_left = 2131231443;

    public static final int kk_o_ic_arrow_right = 2131231444;

    public static final int kk_o_ic_back;

    public static final int kk_o_ic_cb_checked;

    public static final int kk_o_ic_cb_checked_28;

    public static final int kk_o_ic_cb_unchecked;

    public static final int kk_o_ic_cb_unchecked_28;

    public static final int kk_o_ic_close = 2131231450;

    public static final int kk_o_ic_close_36;

    public static final int kk_o_ic_micro;

    public static final int kk_o_ic_more = 2131231453;

    public static final int kk_o_ic_photograph = 2131231454;

    public static final int kk_o_ic_rb_cheched;

    public static final int kk_o_ic_rb_uncheched;

    public static final int kk_o_ic_search;

    public static final int kk_o_ic_search_36;

    public static final int kk_o_ic_setting = 2131231459;

    public static final int kk_o_mask_bottom;

    public static final int kk_o_mask_top = 2131231461;

    public static final int kk_o_mask_whole;

    public static final int kk_o_pendant_btn_limited_free_emphasize;

    public static final int kk_o_pendant_btn_limited_free_normal;

    public static final int kk_o_pendant_btn_vip_emphasize;

    public static final int kk_o_pendant_btn_vip_normal;

    public static final int kk_o_pic_pause;

    public static final int kk_o_pic_play;

    /**
     * Each placeholder kind has a base field plus _dark and _light at +1 and +2. For audio, the
     * base is 2131231469 (static block) and the others are 2131231470 and 2131231471 (inline).
     * kk_o_placeholder_default has no dark or light partner and takes 2131231472 alone.
     */
    public static final int kk_o_placeholder_audio;

    public static final int kk_o_placeholder_audio_dark = 2131231470;

    public static final int kk_o_placeholder_audio_light = 2131231471;

    public static final int kk_o_placeholder_default;

    public static final int kk_o_placeholder_general;

    public static final int kk_o_placeholder_general_dark = 2131231474;

    public static final int kk_o_placeholder_general_light = 2131231475;

    public static final int kk_o_placeholder_list;

    public static final int kk_o_placeholder_list_dark = 2131231477;

    public static final int kk_o_placeholder_list_light = 2131231478;

    public static final int kk_o_placeholder_live;

    public static final int kk_o_placeholder_live_dark = 2131231480;

    public static final int kk_o_placeholder_live_light = 2131231481;

    public static final int kk_o_placeholder_pic;

    public static final int kk_o_placeholder_pic_dark = 2131231483;

    public static final int kk_o_placeholder_pic_light = 2131231484;

    public static final int kk_o_placeholder_portrait;

    public static final int kk_o_placeholder_portrait_dark = 2131231486;

    public static final int kk_o_placeholder_portrait_light = 2131231487;

    public static final int kk_o_placeholder_room;

    public static final int kk_o_placeholder_room_dark = 2131231489;

    public static final int kk_o_placeholder_room_light = 2131231490;

    /**
     * These four ids, 2131231491 to 2131231494, are separate from kk_o_pic_pause (2131231467) and
     * kk_o_pic_play (2131231468); none of the six shares a value.
     */
    public static final int kk_pic_pause_dark = 2131231491;

    public static final int kk_pic_pause_light = 2131231492;

    public static final int kk_pic_play_dark = 2131231493;

    public static final int kk_pic_play_light = 2131231494;

    /**
     * 2131231495 sits one below kk_plugin_emotion_f000.
     */
    public static final int kk_plugin_emotion_defaut_icon = 2131231495;

    /**
     * f000 to f123 are 124 consecutive ids at 2131231496 + n. For example, f050 is 2131231546 and
     * f123 is 2131231619.
     */
    public static final int kk_plugin_emotion_f000 = 2131231496;

    public static final int kk_plugin_emotion_f001 = 2131231497;

    public static final int kk_plugin_emotion_f002 = 2131231498;

    public static final int kk_plugin_emotion_f003 = 2131231499;

    public static final int kk_plugin_emotion_f004 = 2131231500;

    public static final int kk_plugin_emotion_f005 = 2131231501;

    public static final int kk_plugin_emotion_f006 = 2131231502;

    public static final int kk_plugin_emotion_f007 = 2131231503;

    public static final int kk_plugin_emotion_f008 = 2131231504;

    public static final int kk_plugin_emotion_f009 = 2131231505;

    public static final int kk_plugin_emotion_f010 = 2131231506;

    public static final int kk_plugin_emotion_f011 = 2131231507;

    public static final int kk_plugin_emotion_f012 = 2131231508;

    public static final int kk_plugin_emotion_f013 = 2131231509;

    public static final int kk_plugin_emotion_f014 = 2131231510;

    public static final int kk_plugin_emotion_f015 = 2131231511;

    public static final int kk_plugin_emotion_f016 = 2131231512;

    public static final int kk_plugin_emotion_f017 = 2131231513;

    public static final int kk_plugin_emotion_f018 = 2131231514;

    public static final int kk_plugin_emotion_f019 = 2131231515;

    public static final int kk_plugin_emotion_f020 = 2131231516;

    public static final int kk_plugin_emotion_f021 = 2131231517;

    public static final int kk_plugin_emotion_f022 = 2131231518;

    public static final int kk_plugin_emotion_f023 = 2131231519;

    public static final int kk_plugin_emotion_f024 = 2131231520;

    public static final int kk_plugin_emotion_f025 = 2131231521;

    public static final int kk_plugin_emotion_f026 = 2131231522;

    public static final int kk_plugin_emotion_f027 = 2131231523;

    public static final int kk_plugin_emotion_f028 = 2131231524;

    public static final int kk_plugin_emotion_f029 = 2131231525;

    public static final int kk_plugin_emotion_f030 = 2131231526;

    public static final int kk_plugin_emotion_f031 = 2131231527;

    public static final int kk_plugin_emotion_f032 = 2131231528;

    public static final int kk_plugin_emotion_f033 = 2131231529;

    public static final int kk_plugin_emotion_f034 = 2131231530;

    public static final int kk_plugin_emotion_f035 = 2131231531;

    public static final int kk_plugin_emotion_f036 = 2131231532;

    public static final int kk_plugin_emotion_f037 = 2131231533;

    public static final int kk_plugin_emotion_f038 = 2131231534;

    public static final int kk_plugin_emotion_f039 = 2131231535;

    public static final int kk_plugin_emotion_f040 = 2131231536;

    public static final int kk_plugin_emotion_f041 = 2131231537;

    public static final int kk_plugin_emotion_f042 = 2131231538;

    public static final int kk_plugin_emotion_f043 = 2131231539;

    public static final int kk_plugin_emotion_f044 = 2131231540;

    public static final int kk_plugin_emotion_f045 = 2131231541;

    public static final int kk_plugin_emotion_f046 = 2131231542;

    public static final int kk_plugin_emotion_f047 = 2131231543;

    public static final int kk_plugin_emotion_f048 = 2131231544;

    public static final int kk_plugin_emotion_f049 = 2131231545;

    public static final int kk_plugin_emotion_f050 = 2131231546;

    public static final int kk_plugin_emotion_f051 = 2131231547;

    public static final int kk_plugin_emotion_f052 = 2131231548;

    public static final int kk_plugin_emotion_f053 = 2131231549;

    public static final int kk_plugin_emotion_f054 = 2131231550;

    public static final int kk_plugin_emotion_f055 = 2131231551;

    public static final int kk_plugin_emotion_f056 = 2131231552;

    public static final int kk_plugin_emotion_f057 = 2131231553;

    public static final int kk_plugin_emotion_f058 = 2131231554;

    public static final int kk_plugin_emotion_f059 = 2131231555;

    public static final int kk_plugin_emotion_f060 = 2131231556;

    public static final int kk_plugin_emotion_f061 = 2131231557;

    public static final int kk_plugin_emotion_f062 = 2131231558;

    public static final int kk_plugin_emotion_f063 = 2131231559;

    public static final int kk_plugin_emotion_f064 = 2131231560;

    public static final int kk_plugin_emotion_f065 = 2131231561;

    public static final int kk_plugin_emotion_f066 = 2131231562;

    public static final int kk_plugin_emotion_f067 = 2131231563;

    public static final int kk_plugin_emotion_f068 = 2131231564;

    public static final int kk_plugin_emotion_f069 = 2131231565;

    public static final int kk_plugin_emotion_f070 = 2131231566;

    public static final int kk_plugin_emotion_f071 = 2131231567;

    public static final int kk_plugin_emotion_f072 = 2131231568;

    public static final int kk_plugin_emotion_f073 = 2131231569;

    public static final int kk_plugin_emotion_f074 = 2131231570;

    public static final int kk_plugin_emotion_f075 = 2131231571;

    public static final int kk_plugin_emotion_f076 = 2131231572;

    public static final int kk_plugin_emotion_f077 = 2131231573;

    public static final int kk_plugin_emotion_f078 = 2131231574;

    public static final int kk_plugin_emotion_f079 = 2131231575;

    public static final int kk_plugin_emotion_f080 = 2131231576;

    public static final int kk_plugin_emotion_f081 = 2131231577;

    public static final int kk_plugin_emotion_f082 = 2131231578;

    public static final int kk_plugin_emotion_f083 = 2131231579;

    public static final int kk_plugin_emotion_f084 = 2131231580;

    public static final int kk_plugin_emotion_f085 = 2131231581;

    public static final int kk_plugin_emotion_f086 = 2131231582;

    public static final int kk_plugin_emotion_f087 = 2131231583;

    public static final int kk_plugin_emotion_f088 = 2131231584;

    public static final int kk_plugin_emotion_f089 = 2131231585;

    public static final int kk_plugin_emotion_f090 = 2131231586;

    public static final int kk_plugin_emotion_f091 = 2131231587;

    public static final int kk_plugin_emotion_f092 = 2131231588;

    public static final int kk_plugin_emotion_f093 = 2131231589;

    public static final int kk_plugin_emotion_f094 = 2131231590;

    public static final int kk_plugin_emotion_f095 = 2131231591;

    public static final int kk_plugin_emotion_f096 = 2131231592;

    public static final int kk_plugin_emotion_f097 = 2131231593;

    public static final int kk_plugin_emotion_f098 = 2131231594;

    public static final int kk_plugin_emotion_f099 = 2131231595;

    /**
     * Zero padding to three digits keeps name order equal to numeric order past f099, so f100
     * follows f099 directly (2131231595, then 2131231596) and the +n relation stays intact.
     */
    public static final int kk_plugin_emotion_f100 = 2131231596;

    public static final int kk_plugin_emotion_f101 = 2131231597;

    public static final int kk_plugin_emotion_f102 = 2131231598;

    public static final int kk_plugin_emotion_f103 = 2131231599;

    public static final int kk_plugin_emotion_f104 = 2131231600;

    public static final int kk_plugin_emotion_f105 = 2131231601;

    public static final int kk_plugin_emotion_f106 = 2131231602;

    public static final int kk_plugin_emotion_f107 = 2131231603;

    public static final int kk_plugin_emotion_f108 = 2131231604;

    public static final int kk_plugin_emotion_f109 = 2131231605;

    public static final int kk_plugin_emotion_f110 = 2131231606;

    public static final int kk_plugin_emotion_f111 = 2131231607;

    public static final int kk_plugin_emotion_f112 = 2131231608;

    public static final int kk_plugin_emotion_f113 = 2131231609;

    public static final int kk_plugin_emotion_f114 = 2131231610;

    public static final int kk_plugin_emotion_f115 = 2131231611;

    public static final int kk_plugin_emotion_f116 = 2131231612;

    public static final int kk_plugin_emotion_f117 = 2131231613;

    public static final int kk_plugin_emotion_f118 = 2131231614;

    public static final int kk_plugin_emotion_f119 = 2131231615;

    public static final int kk_plugin_emotion_f120 = 2131231616;

    public static final int kk_plugin_emotion_f121 = 2131231617;

    public static final int kk_plugin_emotion_f122 = 2131231618;

    public static final int kk_plugin_emotion_f123 = 2131231619;

    /**
     * Four size variants at 2131231620 to 2131231623, in the names' alphabetical order: big,
     * middle, small, tiny.
     */
    public static final int kk_portrait_user_status_big = 2131231620;

    public static final int kk_portrait_user_status_middle = 2131231621;

    public static final int kk_portrait_user_status_small = 2131231622;

    public static final int kk_portrait_user_status_tiny = 2131231623;

    /**
     * The progress dialog background and complete icon take 2131231624 and 2131231625.
     */
    public static final int kk_progress_dialog_bg = 2131231624;

    public static final int kk_progress_dialog_ic_complete = 2131231625;

    /**
     * This field and the seven below it are all static-block assigned, 2131231626 to 2131231633.
     * Together with the fields above, they close a kk run from 2131231145 to 2131231633 with no
     * hole: 489 values.
     */
    public static final int kk_seekbar_bg;

    public static final int kk_seekbar_thumb;

    public static final int kk_switch_default_thumb;

    public static final int kk_switch_default_track;

    public static final int kk_toast_background;

    /**
     * The three ranking icons map _1, _2 and _3 to 2131231631, 2131231632 and 2131231633, so top_1
     * + (rank - 1) gives the id for ranks 1 to 3.
     */
    public static final int kk_widget_ranking_ic_top_1;

    public static final int kk_widget_ranking_ic_top_2;

    public static final int kk_widget_ranking_ic_top_3;

    /**
     * The notification run starts at 2131231751, 117 numbers after the kk run ends, and runs
     * without a hole for twelve fields.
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

    /**
     * Last of the notification run, at 2131231762.
     */
    public static final int notify_panel_notification_icon_bg = 2131231762;

    /**
     * The tooltip pair sits at 2131232019 and 2131232020, 256 numbers after the notification run.
     * The dark id is one below the light id.
     */
    public static final int tooltip_frame_dark = 2131232019;

    public static final int tooltip_frame_light = 2131232020;

    // Assigned here rather than inline, so these ids are not compile-time constants
    static {
        // Runs once, at class initialization. That happens on the first read of any of these blank
        // finals, not on reads of the inline-initialized fields, whose values are already copied
        // into the caller. Each blank final must be assigned here exactly once: a missing line or
        // a second assignment is a compile error. Since nothing in the block reads a field, the
        // order of the lines does not affect any value.
        kk_alphabetic_background = 2131231145;
        // The JVM finishes this block before any other thread can read these fields, so no caller
        // sees one of them as 0.
        kk_alphabetic_indexer_background = 2131231146;
        kk_alphabetic_marker_background = 2131231147;
        // 2131231150 and 2131231152 alternate with the inline ids 2131231149 and 2131231151 of the
        // plain footer fields, so each selector id is one above its non-selector partner.
        kk_bottom_sheet_footer_bg_normal_selector = 2131231150;
        kk_bottom_sheet_footer_bg_surface_selector = 2131231152;
        // The two space backgrounds and the four bottom sheet fields below take the six
        // consecutive ids 2131231153 to 2131231158.
        kk_bottom_sheet_footer_space_bg_normal = 2131231153;
        kk_bottom_sheet_footer_space_bg_variant = 2131231154;
        kk_bottom_sheet_normal = 2131231155;
        kk_bottom_sheet_normal_corners_top_24dp = 2131231156;
        kk_bottom_sheet_surface = 2131231157;
        kk_bottom_sheet_surface_corners_top_24dp = 2131231158;
        // This value sits between the chip mask and normal ids (2131231159, 2131231160) and the
        // dialog body ids starting at 2131231162.
        kk_chip_selector_background = 2131231161;
        kk_dialog_container_bg = 2131231164;
        kk_dialog_ic_close = 2131231165;
        kk_edittext_background = 2131231167;
        // Fills the single slot at 2131231409 between the vip and menu side runs.
        kk_line_background = 2131231409;
        // 2131231424 is base + 3 in the surface group, one above kk_o_bg_surface_corners_all_16dp.
        kk_o_bg_surface_corners_all_20dp = 2131231424;
        // These fields are not constant variables, so Java does not accept them as switch case
        // labels or as annotation element values, while the inline-initialized fields are accepted
        // there.
        kk_o_cursor_normal = 2131231440;
        kk_o_ic_arrow_bottom = 2131231442;
        kk_o_ic_back = 2131231445;
        // The four checkbox icons take 2131231446 to 2131231449, each _28 one above its plain
        // partner.
        kk_o_ic_cb_checked = 2131231446;
        kk_o_ic_cb_checked_28 = 2131231447;
        kk_o_ic_cb_unchecked = 2131231448;
        kk_o_ic_cb_unchecked_28 = 2131231449;
        kk_o_ic_close_36 = 2131231451;
        kk_o_ic_micro = 2131231452;
        kk_o_ic_rb_cheched = 2131231455;
        kk_o_ic_rb_uncheched = 2131231456;
        kk_o_ic_search = 2131231457;
        kk_o_ic_search_36 = 2131231458;
        // Only the bottom and whole masks are set here; kk_o_mask_top at 2131231461 between them
        // is inline.
        kk_o_mask_bottom = 2131231460;
        kk_o_mask_whole = 2131231462;
        // The four pendant button ids are consecutive, 2131231463 to 2131231466, with the
        // limited_free pair first because of name order.
        kk_o_pendant_btn_limited_free_emphasize = 2131231463;
        kk_o_pendant_btn_limited_free_normal = 2131231464;
        kk_o_pendant_btn_vip_emphasize = 2131231465;
        kk_o_pendant_btn_vip_normal = 2131231466;
        kk_o_pic_pause = 2131231467;
        kk_o_pic_play = 2131231468;
        // Only the base placeholder names are set here; their _dark and _light partners are inline
        // constants. For example, kk_o_placeholder_live is 2131231479 here while
        // kk_o_placeholder_live_dark is 2131231480 inline.
        kk_o_placeholder_audio = 2131231469;
        kk_o_placeholder_default = 2131231472;
        kk_o_placeholder_general = 2131231473;
        kk_o_placeholder_list = 2131231476;
        kk_o_placeholder_live = 2131231479;
        kk_o_placeholder_pic = 2131231482;
        kk_o_placeholder_portrait = 2131231485;
        kk_o_placeholder_room = 2131231488;
        // The last eight assignments, 2131231626 to 2131231633, are consecutive and end the kk
        // run.
        kk_seekbar_bg = 2131231626;
        kk_seekbar_thumb = 2131231627;
        kk_switch_default_thumb = 2131231628;
        kk_switch_default_track = 2131231629;
        kk_toast_background = 2131231630;
        kk_widget_ranking_ic_top_1 = 2131231631;
        kk_widget_ranking_ic_top_2 = 2131231632;
        // Last assignment in the block, giving the highest kk id, 2131231633.
        kk_widget_ranking_ic_top_3 = 2131231633;
    }
}
