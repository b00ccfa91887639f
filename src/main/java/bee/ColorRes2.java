/*
 * Declares named int constants whose values rise in step with the alphabetical order of the names,
 * so every value is distinct. Each is a compile-time constant, so a class that reads one gets the
 * number copied into its own code when compiled, and a changed value here reaches that class only
 * after it is recompiled. Because the values are distinct constants, these names can serve
 * together as case labels in one switch.
 */
package bee;

final public class ColorRes2 {


    /**
     * Within a run the values step by one, and a _dark name sorts before its _light partner, so
     * here _dark is 2131099661 and _light is 2131099662; every dark and light pair in this class
     * keeps this one-below pairing.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 2131099661;

    public static final int abc_background_cache_hint_selector_material_light = 2131099662;

    public static final int abc_btn_colored_borderless_text_material = 2131099663;

    public static final int abc_btn_colored_text_material = 2131099664;

    public static final int abc_color_highlight_material = 2131099665;

    /**
     * abc_decor_view_status_guard has a _light variant and no _dark one, so the bare name takes
     * the lower value 2131099666.
     */
    public static final int abc_decor_view_status_guard = 2131099666;

    public static final int abc_decor_view_status_guard_light = 2131099667;

    public static final int abc_hint_foreground_material_dark = 2131099668;

    public static final int abc_hint_foreground_material_light = 2131099669;


    public static final int abc_primary_text_disable_only_material_dark = 2131099670;

    public static final int abc_primary_text_disable_only_material_light = 2131099671;

    public static final int abc_primary_text_material_dark = 2131099672;

    public static final int abc_primary_text_material_light = 2131099673;

    /**
     * Names sharing the abc_search_url_text stem come in plain alphabetical order, bare, _normal,
     * _pressed, _selected, giving 2131099674 through 2131099677.
     */
    public static final int abc_search_url_text = 2131099674;

    public static final int abc_search_url_text_normal = 2131099675;

    public static final int abc_search_url_text_pressed = 2131099676;

    public static final int abc_search_url_text_selected = 2131099677;

    public static final int abc_secondary_text_material_dark = 2131099678;

    public static final int abc_secondary_text_material_light = 2131099679;

    public static final int abc_tint_btn_checkable = 2131099680;

    public static final int abc_tint_default = 2131099681;

    public static final int abc_tint_edittext = 2131099682;

    public static final int abc_tint_seek_thumb = 2131099683;

    public static final int abc_tint_spinner = 2131099684;

    public static final int abc_tint_switch_track = 2131099685;

    public static final int accent_material_dark = 2131099686;

    public static final int accent_material_light = 2131099687;


    /**
     * Between runs the values jump, for example from 2131099687 to 2131099691, so two names next
     * to each other do not always have adjacent values.
     */
    public static final int androidx_core_ripple_material_light = 2131099691;

    public static final int androidx_core_secondary_text_default_material_light = 2131099692;


    public static final int background_floating_material_dark = 2131099698;

    public static final int background_floating_material_light = 2131099699;

    public static final int background_material_dark = 2131099700;

    public static final int background_material_light = 2131099701;


    /**
     * The bee_color_ names all come before the bee_font_ names because c sorts before f, and the
     * whole run counts up by one, from 2131099703 for bee_color_background to 2131099719 for
     * bee_font_top.
     */
    public static final int bee_color_background = 2131099703;

    public static final int bee_color_card_stroke = 2131099704;

    public static final int bee_color_console = 2131099705;

    public static final int bee_color_font_primary = 2131099706;

    public static final int bee_color_font_secondary = 2131099707;

    public static final int bee_color_grid_line = 2131099708;

    public static final int bee_color_primary = 2131099709;

    public static final int bee_color_space_line = 2131099710;

    public static final int bee_color_success = 2131099711;

    public static final int bee_font_ascent = 2131099712;

    public static final int bee_font_baseline = 2131099713;

    public static final int bee_font_bottom = 2131099714;

    public static final int bee_font_descent = 2131099715;

    public static final int bee_font_layout = 2131099716;

    public static final int bee_font_leading = 2131099717;

    public static final int bee_font_text_bounds = 2131099718;

    public static final int bee_font_top = 2131099719;


    public static final int bright_foreground_disabled_material_dark = 2131099745;

    public static final int bright_foreground_disabled_material_light = 2131099746;

    public static final int bright_foreground_inverse_material_dark = 2131099747;

    public static final int bright_foreground_inverse_material_light = 2131099748;

    public static final int bright_foreground_material_dark = 2131099749;

    public static final int bright_foreground_material_light = 2131099750;


    public static final int button_material_dark = 2131099754;

    public static final int button_material_light = 2131099755;

    public static final int dim_foreground_disabled_material_dark = 2131099848;

    public static final int dim_foreground_disabled_material_light = 2131099849;

    public static final int dim_foreground_material_dark = 2131099850;

    public static final int dim_foreground_material_light = 2131099851;

    public static final int error_color_material_dark = 2131099858;

    public static final int error_color_material_light = 2131099859;

    public static final int foreground_material_dark = 2131099868;

    public static final int foreground_material_light = 2131099869;

    public static final int highlighted_text_material_dark = 2131099870;

    public static final int highlighted_text_material_light = 2131099871;

    /**
     * Numbered names sort as text, not as numbers: material_grey_50 (2131100568) falls after
     * material_grey_300 (2131100567) because the character 5 sorts after 3, and before
     * material_grey_600.
     */
    public static final int material_blue_grey_800 = 2131100494;

    public static final int material_blue_grey_900 = 2131100495;

    public static final int material_blue_grey_950 = 2131100496;

    public static final int material_deep_teal_200 = 2131100498;

    public static final int material_deep_teal_500 = 2131100499;

    public static final int material_grey_100 = 2131100566;

    public static final int material_grey_300 = 2131100567;

    public static final int material_grey_50 = 2131100568;

    public static final int material_grey_600 = 2131100569;

    public static final int material_grey_800 = 2131100570;

    public static final int material_grey_850 = 2131100571;

    public static final int material_grey_900 = 2131100572;


    public static final int notification_action_color_filter = 2131100652;

    public static final int notification_icon_bg_color = 2131100653;


    /**
     * primary_dark_material_dark and primary_dark_material_light sort ahead of the
     * primary_material_ names because d comes before m, so this pair takes the lower values
     * 2131100665 and 2131100666.
     */
    public static final int primary_dark_material_dark = 2131100665;

    public static final int primary_dark_material_light = 2131100666;

    public static final int primary_material_dark = 2131100667;

    public static final int primary_material_light = 2131100668;

    public static final int primary_text_default_material_dark = 2131100669;

    public static final int primary_text_default_material_light = 2131100670;

    public static final int primary_text_disabled_material_dark = 2131100671;

    public static final int primary_text_disabled_material_light = 2131100672;


    public static final int ripple_material_dark = 2131100686;

    public static final int ripple_material_light = 2131100687;


    public static final int secondary_text_default_material_dark = 2131100692;

    public static final int secondary_text_default_material_light = 2131100693;

    public static final int secondary_text_disabled_material_dark = 2131100694;

    public static final int secondary_text_disabled_material_light = 2131100695;


    /**
     * The switch_thumb_ stems follow text order too, disabled, then bare material, then normal,
     * each as a dark and light pair from 2131100708 to 2131100713.
     */
    public static final int switch_thumb_disabled_material_dark = 2131100708;

    public static final int switch_thumb_disabled_material_light = 2131100709;

    public static final int switch_thumb_material_dark = 2131100710;

    public static final int switch_thumb_material_light = 2131100711;

    public static final int switch_thumb_normal_material_dark = 2131100712;

    public static final int switch_thumb_normal_material_light = 2131100713;


    /**
     * The last pair holds the largest values in the class, 2131100726 and 2131100727, in keeping
     * with tooltip sorting last.
     */
    public static final int tooltip_background_dark = 2131100726;

    public static final int tooltip_background_light = 2131100727;
}
