/*
 * Maps names to fixed int values, all between 2131099648 and 2131100755, with no methods, state or
 * call order; readers simply take a field by name. Each field is a static final int set from a
 * literal, so it is a compile-time constant. The Java compiler copies the value into every class
 * that reads it, and a change here reaches those readers only after they are recompiled. The
 * fields can also serve as case labels in a switch.
 */
package app.res3;

/**
 * No two fields here hold the same value, so a switch whose labels come from this class never has
 * duplicate labels. Several names also appear in DrawableRes2 with different values, though:
 * _kg_btn1 is 2131099648 here and 2131230730 there, so the class a name is read from decides its
 * number.
 */
public final class ColorRes2 {

    /**
     * _kg_btn1 through _kg_btn9_font occupy the unbroken run 2131099648 to 2131099660, thirteen
     * values in all. The next field, action_bar_bg, jumps to 2131099688.
     */
    public static final int _kg_btn1 = 2131099648;
    public static final int _kg_btn10_font = 2131099649;

    public static final int _kg_btn2 = 2131099650;
    public static final int _kg_btn2_dark = 2131099651;
    public static final int _kg_btn3_font = 2131099652;
    public static final int _kg_btn4_font = 2131099653;
    public static final int _kg_btn5 = 2131099654;
    public static final int _kg_btn5_dark = 2131099655;
    public static final int _kg_btn6_font = 2131099656;
    public static final int _kg_btn6_font_dark = 2131099657;

    public static final int _kg_btn7_font = 2131099658;
    public static final int _kg_btn8_font = 2131099659;
    public static final int _kg_btn9_font = 2131099660;
    public static final int action_bar_bg = 2131099688;
    public static final int action_bar_bg_dark = 2131099689;
    public static final int action_bar_text_color = 2131099690;
    public static final int app_theme_color = 2131099694;
    public static final int app_theme_color_disable = 2131099695;
    public static final int app_theme_color_press = 2131099696;
    public static final int button_bg_press = 2131099753;
    public static final int button_transparent_press = 2131099756;
    /**
     * Declaration order is not numeric order. color_2A2A2A is 2131099788, yet the colorBlack group
     * just below starts lower, at 2131099766, so code that needs sorted values has to sort them
     * itself rather than rely on the listing.
     */
    public static final int color_2A2A2A = 2131099788;
    public static final int colorBlack = 2131099766;
    public static final int colorBlack2 = 2131099767;
    public static final int colorBlue = 2131099769;
    public static final int colorDark = 2131099771;
    public static final int colorGray = 2131099773;
    public static final int colorGray1 = 2131099774;
    public static final int colorGray2 = 2131099775;
    public static final int colorRed = 2131099782;
    public static final int colorWhite = 2131099783;

    public static final int color_ugc_hidden_panel_background = 2131099799;
    public static final int common_button_background = 2131099801;
    public static final int common_button_background_pressed = 2131099802;
    public static final int common_button_text_disable = 2131099803;
    public static final int common_button_text_normal = 2131099804;
    public static final int dialog_background_default = 2131099846;
    public static final int drag_tip_gray = 2131099852;

    public static final int drag_tip_light = 2131099853;
    /**
     * From kg_black_trans_3 at 2131099878 to kg_tag_youtu at 2131099902 the values are
     * consecutive, 25 in a row, each exactly one above the field before it. The pattern breaks at
     * lineC6, which is 2131100168.
     */
    public static final int kg_black_trans_3 = 2131099878;
    public static final int kg_block_b4_deprecated = 2131099879;
    public static final int kg_color_transparent = 2131099880;
    public static final int kg_font_c10_deprecated = 2131099881;
    public static final int kg_font_c3_deprecated = 2131099882;
    public static final int kg_tag_acca = 2131099883;
    public static final int kg_tag_activity = 2131099884;
    public static final int kg_tag_chrous = 2131099885;
    public static final int kg_tag_custom = 2131099886;
    public static final int kg_tag_forward = 2131099887;
    public static final int kg_tag_hit = 2131099888;
    public static final int kg_tag_hq = 2131099889;
    public static final int kg_tag_live = 2131099890;
    public static final int kg_tag_main_color = 2131099891;
    public static final int kg_tag_mini_video = 2131099892;
    public static final int kg_tag_mv = 2131099893;
    public static final int kg_tag_original = 2131099894;

    public static final int kg_tag_payment = 2131099895;
    public static final int kg_tag_rap = 2131099896;
    public static final int kg_tag_score = 2131099897;
    public static final int kg_tag_segment = 2131099898;
    public static final int kg_tag_submit = 2131099899;
    public static final int kg_tag_upload = 2131099900;
    public static final int kg_tag_voice_remove = 2131099901;
    public static final int kg_tag_youtu = 2131099902;
    public static final int lineC6 = 2131100168;
    public static final int lineE7 = 2131100169;
    public static final int list_view_divider = 2131100172;
    public static final int live_song_folder_list_user_mask = 2131100173;
    public static final int mail_list_red = 2131100493;
    public static final int option_seperate_line = 2131100658;
    public static final int pager_focus = 2131100659;
    public static final int pager_normal = 2131100660;
    public static final int percent_25_white = 2131100662;
    public static final int progress_bar_bg_color = 2131100673;
    public static final int progress_bar_seek_cycle_color = 2131100674;
    public static final int red_oval_mask_color = 2131100684;
    public static final int ripple_1 = 2131100685;
    public static final int skin_block_b4 = 2131100696;
    public static final int skin_font_c3 = 2131100697;
    public static final int skin_font_c4 = 2131100698;
    public static final int skin_text_gray_light = 2131100699;
    public static final int songedit_button_normal_color = 2131100701;
    public static final int status_bar_bg_color = 2131100702;
    public static final int text_color_normal = 2131100719;

    public static final int text_color_white = 2131100720;
    public static final int transparent = 2131100728;
    public static final int upload_dialog_inner_content_bg = 2131100738;
    public static final int window_background_default = 2131100755;
}
