/*
 * Maps names to fixed int values between 2131230726 and 2131232130, with no behavior, state or
 * call order of its own. Every field is a compile-time constant, so classes compiled against this
 * one carry copies of the numbers and see edits only after recompiling. The fields come in two
 * blocks: a main block in rising numeric order, and a trailing block whose values fall back inside
 * the main block's range. Neither file position nor name gives numeric order, and no two fields
 * share a value.
 */
package app.res3;

/**
 * Several names match fields of ColorRes2 but hold other numbers. For example, action_bar_bg is
 * 2131230858 here against 2131099688 there, and _kg_btn2_dark is 2131230740 against 2131099651.
 */
public final class DrawableRes2 {
    /**
     * _dt_btn1_click through _kg_btn9_normal form one unbroken run from 2131230726 to 2131230775,
     * each value one above the last. accompaniment then jumps to 2131230855.
     */
    public static final int _dt_btn1_click = 2131230726;
    public static final int _dt_btn1_disable = 2131230727;
    public static final int _dt_btn1_normal = 2131230728;
    public static final int _dt_btn_1 = 2131230729;
    /**
     * Values follow the names as text, not the number inside them. _kg_btn1 is 2131230730, the
     * whole _kg_btn10 family takes 2131230731 to 2131230734, and only then does _kg_btn1_click get
     * 2131230735.
     */
    public static final int _kg_btn1 = 2131230730;
    public static final int _kg_btn10 = 2131230731;
    public static final int _kg_btn10_click = 2131230732;
    public static final int _kg_btn10_disable = 2131230733;
    public static final int _kg_btn10_normal = 2131230734;
    public static final int _kg_btn1_click = 2131230735;
    public static final int _kg_btn1_disable = 2131230736;
    public static final int _kg_btn1_normal = 2131230737;
    public static final int _kg_btn2 = 2131230738;
    public static final int _kg_btn2_click = 2131230739;
    public static final int _kg_btn2_dark = 2131230740;
    public static final int _kg_btn2_disable = 2131230741;
    public static final int _kg_btn2_disable_dark = 2131230742;
    public static final int _kg_btn2_normal = 2131230743;
    public static final int _kg_btn3 = 2131230744;

    public static final int _kg_btn3_click = 2131230745;
    public static final int _kg_btn3_disable = 2131230746;
    public static final int _kg_btn3_normal = 2131230747;

    public static final int _kg_btn4 = 2131230748;

    public static final int _kg_btn4_click = 2131230749;
    public static final int _kg_btn4_disable = 2131230750;
    public static final int _kg_btn4_normal = 2131230751;
    public static final int _kg_btn5 = 2131230752;
    public static final int _kg_btn5_click = 2131230753;
    public static final int _kg_btn5_dark = 2131230754;
    public static final int _kg_btn5_disable = 2131230755;
    public static final int _kg_btn5_disable_dark = 2131230756;
    public static final int _kg_btn5_normal = 2131230757;
    public static final int _kg_btn6 = 2131230758;
    public static final int _kg_btn6_click = 2131230759;
    public static final int _kg_btn6_dark = 2131230760;
    public static final int _kg_btn6_disable = 2131230761;
    public static final int _kg_btn6_disable_dark = 2131230762;
    public static final int _kg_btn6_normal = 2131230763;

    public static final int _kg_btn7 = 2131230764;

    public static final int _kg_btn7_click = 2131230765;
    public static final int _kg_btn7_disable = 2131230766;
    public static final int _kg_btn7_normal = 2131230767;
    public static final int _kg_btn8 = 2131230768;
    public static final int _kg_btn8_click = 2131230769;
    public static final int _kg_btn8_disable = 2131230770;

    public static final int _kg_btn8_normal = 2131230771;

    public static final int _kg_btn9 = 2131230772;

    public static final int _kg_btn9_click = 2131230773;
    public static final int _kg_btn9_disable = 2131230774;
    public static final int _kg_btn9_normal = 2131230775;

    public static final int accompaniment = 2131230855;
    public static final int action_bar_bg = 2131230858;
    public static final int action_bar_bg_without_line = 2131230859;
    public static final int anonymous_add = 2131230861;

    public static final int at_guanbi = 2131230873;
    public static final int back_click = 2131230876;
    public static final int back_normal = 2131230877;

    public static final int back_selector = 2131230878;
    public static final int back_white_click = 2131230879;

    public static final int back_white_normal = 2131230880;
    public static final int back_white_selector = 2131230881;
    public static final int banner = 2131230882;
    public static final int bg_animation_banner_dot = 2131230971;
    public static final int bg_animation_banner_dot_selected = 2131230972;
    public static final int bg_loading = 2131230978;

    public static final int bg_number_edit_border_left = 2131230979;
    public static final int bg_number_edit_border_right = 2131230980;
    public static final int bg_number_edittext_border = 2131230981;
    public static final int blue_v_b = 2131231002;
    public static final int blue_v_s = 2131231003;

    public static final int border_e7e7e7 = 2131231004;

    public static final int bubble_limit = 2131231017;
    public static final int closebtn_normal = 2131231020;
    public static final int common_progressbar_content_bg = 2131231030;
    public static final int common_tab_ripple = 2131231031;
    public static final int common_title_bar_back = 2131231032;
    public static final int common_title_bar_more = 2131231033;
    public static final int crown = 2131231037;
    public static final int dating_room_bottom_dialog_bg = 2131231038;
    public static final int default_header = 2131231041;

    public static final int emoji_ic_delete = 2131231054;
    public static final int ic_common_back = 2131231121;
    public static final int ic_common_back_white = 2131231122;
    public static final int ktv_at_reply_view_bg = 2131231634;
    public static final int listview_all_corner_container_bg = 2131231639;
    public static final int live_close_btn_click = 2131231640;
    public static final int live_close_btn_normal = 2131231641;
    public static final int live_close_btn_selectot = 2131231642;
    /**
     * loading1 through loading9 run from 2131231646 to 2131231654 without a gap, so loadingN
     * equals 2131231645 plus N for N from 1 to 9. main_tab_cancel follows at 2131231686, so the
     * pattern stops at 9.
     */
    public static final int loading1 = 2131231646;
    public static final int loading2 = 2131231647;
    public static final int loading3 = 2131231648;
    public static final int loading4 = 2131231649;
    public static final int loading5 = 2131231650;
    public static final int loading6 = 2131231651;
    public static final int loading7 = 2131231652;
    public static final int loading8 = 2131231653;
    public static final int loading9 = 2131231654;
    public static final int main_tab_cancel = 2131231686;
    public static final int point_light = 2131231812;
    public static final int point_normal = 2131231813;
    public static final int progress_bg = 2131231815;
    public static final int recording_actionbar_background_selector = 2131231826;
    public static final int red_corner_bg = 2131231831;
    public static final int red_v_b = 2131231833;
    public static final int red_v_s = 2131231834;
    /**
     * The rsdq_left fields take 2131231854 to 2131231856 and the rsdq_right fields take 2131231858
     * to 2131231860. The value between them, 2131231857, belongs to rsdq_pionter in the trailing
     * block.
     */
    public static final int rsdq_left_click = 2131231854;
    public static final int rsdq_left_normal = 2131231855;
    public static final int rsdq_left_selector = 2131231856;
    public static final int rsdq_right_click = 2131231858;
    public static final int rsdq_right_normal = 2131231859;
    public static final int rsdq_right_selector = 2131231860;
    public static final int selector_common_dialog_button_bg = 2131231863;
    public static final int selector_common_dialog_button_text_color = 2131231864;
    /**
     * The tag fields from tag_circle_11dp_25b6d9 to tag_solid_cccccc are twenty consecutive
     * values, 2131231892 to 2131231911. tips then skips to 2131231914.
     */
    public static final int tag_circle_11dp_25b6d9 = 2131231892;
    public static final int tag_circle_11dp_31c27c = 2131231893;
    public static final int tag_circle_11dp_4a90e2 = 2131231894;
    public static final int tag_circle_11dp_5694ec = 2131231895;
    public static final int tag_circle_11dp_69728d = 2131231896;
    public static final int tag_circle_11dp_6c7c8c = 2131231897;
    public static final int tag_circle_11dp_bf7ca8 = 2131231898;
    public static final int tag_circle_11dp_ef8be6 = 2131231899;
    public static final int tag_circle_11dp_f04f43 = 2131231900;
    public static final int tag_circle_11dp_f67400 = 2131231901;
    public static final int tag_circle_11dp_f7b42e = 2131231902;
    public static final int tag_circle_11dp_ff7287 = 2131231903;
    public static final int tag_circle_11dp_ff8916 = 2131231904;
    public static final int tag_circle_12dp_999999 = 2131231905;
    public static final int tag_circle_13dp_0099d9 = 2131231906;
    public static final int tag_circle_13dp_ff5555 = 2131231907;
    public static final int tag_circle_fe5773 = 2131231908;
    public static final int tag_circle_ff333333 = 2131231909;
    public static final int tag_circle_mask = 2131231910;
    public static final int tag_solid_cccccc = 2131231911;
    public static final int tips = 2131231914;
    public static final int town_common_cancel_bg = 2131232021;
    public static final int town_common_cancel_f2f2f6_bg = 2131232022;
    public static final int town_common_confirm_bg = 2131232023;
    public static final int tuning_seekbar_progress = 2131232044;
    public static final int tv_title_bar_back = 2131232045;
    public static final int tv_web_close = 2131232046;
    public static final int web_close = 2131232099;
    /**
     * wode_image_big and wode_image_little sit at 2131232124 and 2131232125, and the two pairs
     * after them take 2131232127 to 2131232130. zi_v_s, at 2131232130, holds the highest value in
     * the class.
     */
    public static final int wode_image_big = 2131232124;
    public static final int wode_image_little = 2131232125;
    public static final int yellow_v_b = 2131232127;
    public static final int yellow_v_s = 2131232128;
    public static final int zi_v_b = 2131232129;
    public static final int zi_v_s = 2131232130;

    /**
     * The trailing block starts here and restarts low. btm_line, at 2131231007, falls between
     * border_e7e7e7 (2131231004) and bubble_limit (2131231017) in the main block. transparent_dot,
     * at 2131232025, falls between town_common_confirm_bg (2131232023) and tuning_seekbar_progress
     * (2131232044).
     */
    public static final int btm_line = 2131231007;
    /**
     * line_bg_grey through line_bg_transparent take 2131231635 to 2131231637, which places them
     * between ktv_at_reply_view_bg (2131231634) and listview_all_corner_container_bg (2131231639)
     * in the main block.
     */
    public static final int line_bg_grey = 2131231635;
    public static final int line_bg_red = 2131231636;
    public static final int line_bg_transparent = 2131231637;
    public static final int new_publish_caijian_long = 2131231749;

    public static final int new_publish_caijian_square = 2131231750;
    /**
     * oval_seekbar_thumb, pager_focus_bg and pager_normal_bg take 2131231808 to 2131231810, just
     * below point_light at 2131231812.
     */
    public static final int oval_seekbar_thumb = 2131231808;
    public static final int pager_focus_bg = 2131231809;
    public static final int pager_normal_bg = 2131231810;
    public static final int rsdq_pionter = 2131231857;
    public static final int seek_thumb_disabled = 2131231862;
    public static final int shape_border_e7e7e7 = 2131231870;
    public static final int shape_border_f04f43 = 2131231871;
    public static final int slider_click = 2131231880;
    public static final int slider_normal = 2131231881;
    public static final int transparent_dot = 2131232025;
}
