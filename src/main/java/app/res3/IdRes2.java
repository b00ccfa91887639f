/*
 * Maps names to fixed int values between 2131296263 and 2131298051, with no methods or state. As
 * compile-time constants, the values are copied into every reader when it compiles, so edits here
 * reach readers only after a rebuild. A main block runs in rising numeric order, and a trailing
 * block of blank-line-separated fields carries values that land back inside that range. No two
 * fields share a value, so any of them can be distinct case labels in one switch.
 */
package app.res3;

public final class IdRes2 {
    /**
     * Values rise from 2131296263 to 2131296331 down to Zidingyi, with gaps; for example, Fufei is
     * 2131296268 and Gonggao is 2131296271.
     */
    public static final int Black = 2131296263;
    public static final int BlackBorder = 2131296264;
    public static final int Duanshipin = 2131296266;
    public static final int Fufei = 2131296268;
    public static final int Gonggao = 2131296271;
    public static final int Gray = 2131296272;
    public static final int HQ = 2131296273;
    public static final int Hechang = 2131296274;
    public static final int Huodong = 2131296276;
    public static final int L = 2131296280;
    public static final int M = 2131296281;
    public static final int MV = 2131296283;
    public static final int Normal = 2131296289;
    public static final int Pianduan = 2131296291;
    public static final int Pingfeng = 2131296292;
    public static final int Pink = 2131296293;
    public static final int Qingchang = 2131296295;
    public static final int Red = 2131296296;
    public static final int RedBackgroundWithWhiteWord = 2131296297;
    public static final int RedBorderWithWhiteWord = 2131296298;
    public static final int S = 2131296299;
    public static final int Shangchuang = 2131296312;
    public static final int Shuochang = 2131296313;
    public static final int Tougao = 2131296317;
    public static final int White = 2131296323;
    public static final int Xiaoyin = 2131296325;
    public static final int Youtu = 2131296326;
    public static final int Yuanchuan = 2131296327;
    public static final int Zhibo = 2131296328;
    public static final int Zhuanfa = 2131296329;
    public static final int Zhuda = 2131296330;
    public static final int Zidingyi = 2131296331;
    public static final int anchor_center = 2131296414;
    public static final int anchor_left = 2131296415;
    public static final int anchor_right = 2131296416;
    public static final int banner_view = 2131296438;
    public static final int bottom = 2131296488;
    /**
     * btn10 is 2131296500, below btn2 at 2131296501, so the numbers follow the names as text
     * rather than the numeral in them. btn7_fix_width, at 2131296506, sits between btn7 and btn8.
     */
    public static final int btn10 = 2131296500;
    public static final int btn2 = 2131296501;
    public static final int btn3 = 2131296502;
    public static final int btn4 = 2131296503;
    public static final int btn5 = 2131296504;
    public static final int btn7 = 2131296505;
    public static final int btn7_fix_width = 2131296506;
    public static final int btn8 = 2131296507;
    public static final int btn9 = 2131296508;
    public static final int center = 2131296550;
    public static final int chat = 2131296564;
    public static final int common_list_dialog_content = 2131296598;
    public static final int common_list_dialog_list_view = 2131296599;
    public static final int download_apk_dialog_text = 2131296696;
    public static final int gridview = 2131296797;
    public static final int ktv = 2131296996;
    public static final int left = 2131297022;
    public static final int listen = 2131297040;
    public static final int live = 2131297041;
    public static final int ltr = 2131297091;
    public static final int none = 2131297261;
    public static final int popup_item_container = 2131297355;
    public static final int progressBar = 2131297362;
    public static final int pure_cyan = 2131297376;
    public static final int pure_teal = 2131297379;
    public static final int random = 2131297385;
    public static final int right = 2131297448;
    public static final int rtl = 2131297473;
    public static final int saved_view_enabled_state = 2131297477;
    public static final int sing = 2131297522;
    public static final int system = 2131297594;
    public static final int top = 2131297871;
    public static final int tv_filter_limit_tips = 2131297939;
    public static final int video = 2131297992;
    public static final int viewpager = 2131298003;
    public static final int widget_common_list_dialog_item_sub_text_view = 2131298034;
    public static final int widget_common_list_dialog_item_text_view = 2131298035;
    /**
     * widget_common_list_dialog_item_sub_text_view through widget_dialog_title form the
     * consecutive run 2131298034 to 2131298041. The trailing widget_common_dialog_list_item_text,
     * at 2131298033, sits just below it.
     */
    public static final int widget_common_progress_dialog_progress = 2131298036;
    public static final int widget_common_progress_dialog_text_view = 2131298037;
    public static final int widget_dialog_cancel = 2131298038;
    public static final int widget_dialog_confirm = 2131298039;
    public static final int widget_dialog_desc = 2131298040;
    public static final int widget_dialog_title = 2131298041;
    /**
     * widget_scale_background, at 2131298049, is the middle of a run split across the two blocks.
     * widget_scale is 2131298048, and widget_scale_left and widget_scale_right are 2131298050 and
     * 2131298051 in the trailing block.
     */
    public static final int widget_scale_background = 2131298049;


    /**
     * The trailing block starts here and restarts low. btn_dec, at 2131296518, lies between btn9
     * (2131296508) and center (2131296550) above, so a field's position in the file says nothing
     * about its value.
     */
    public static final int btn_dec = 2131296518;


    public static final int btn_inc = 2131296520;


    public static final int ed_number = 2131296718;


    public static final int img = 2131296877;


    /**
     * kg_button_icon through kg_button_textview are four consecutive values, 2131296933 to
     * 2131296936.
     */
    public static final int kg_button_icon = 2131296933;


    public static final int kg_button_layout = 2131296934;


    public static final int kg_button_text = 2131296935;


    public static final int kg_button_textview = 2131296936;


    public static final int load_progress = 2131297065;


    public static final int load_tip = 2131297066;


    /**
     * The four refresh_list_refresh fields take 2131297431 to 2131297434.
     * refresh_view_bottom_margin_view resumes at 2131297436, skipping 2131297435.
     */
    public static final int refresh_list_refresh_content = 2131297431;


    public static final int refresh_list_refresh_drag_tip = 2131297432;


    public static final int refresh_list_refresh_progressbar = 2131297433;


    public static final int refresh_list_refresh_text = 2131297434;


    public static final int refresh_view_bottom_margin_view = 2131297436;


    public static final int refresh_view_margin_view = 2131297437;

    public static final int scrollview = 2131297487;


    public static final int tvTip = 2131297910;


    public static final int widget_common_dialog_list_item_text = 2131298033;


    public static final int widget_scale = 2131298048;


    public static final int widget_scale_left = 2131298050;


    public static final int widget_scale_right = 2131298051;
}
