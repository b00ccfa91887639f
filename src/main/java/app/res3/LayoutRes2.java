/*
 * Maps names to fixed int values between 2131492930 and 2131493334, all above every IdRes2 value,
 * so constants from the two classes never collide. As compile-time constants they are inlined into
 * readers, which need recompiling to see a change.
 */
package app.res3;

public final class LayoutRes2 {
    public static final int custom_progress_dialog_view = 2131492930;
    public static final int download_apk_dialog = 2131492963;
    public static final int filter_limit_dialog = 2131492966;
    public static final int flowlablelayout_label = 2131492968;
    public static final int imagecrop_view = 2131492991;
    public static final int item_loading_layout = 2131492994; //loading

    /**
     * kg_btn10_layout through kg_button_s are nineteen consecutive values, 2131493003 to
     * 2131493021. kg_btn10_layout holds the lowest of them, below kg_btn1_layout at 2131493004.
     */
    public static final int kg_btn10_layout = 2131493003;
    public static final int kg_btn1_layout = 2131493004;
    public static final int kg_btn2_dark_layout = 2131493005;

    public static final int kg_btn2_layout = 2131493006;
    public static final int kg_btn3_layout = 2131493007;

    public static final int kg_btn4_layout = 2131493008;

    public static final int kg_btn5_dark_layout = 2131493009;

    public static final int kg_btn5_layout = 2131493010;
    public static final int kg_btn6_dark_fix_width_layout = 2131493011;
    public static final int kg_btn6_dark_layout = 2131493012;
    public static final int kg_btn6_fix_width_layout = 2131493013;
    public static final int kg_btn6_layout = 2131493014;
    public static final int kg_btn7_fix_width_layout = 2131493015;
    public static final int kg_btn7_layout = 2131493016;
    public static final int kg_btn8_layout = 2131493017;
    public static final int kg_btn9_layout = 2131493018;
    public static final int kg_button_l = 2131493019;
    public static final int kg_button_m = 2131493020;
    public static final int kg_button_s = 2131493021;
    public static final int numberedit_panel = 2131493204;

    public static final int popup_menu_view = 2131493206;
    /**
     * widget_common_dialog_list_item_multi_choice through widget_layout_scale_bar run from
     * 2131493325 to 2131493331. widget_refreshablelistview_refresh_view then skips to 2131493334.
     */
    public static final int widget_common_dialog_list_item_multi_choice = 2131493325;
    public static final int widget_common_dialog_list_item_simple = 2131493326;
    public static final int widget_common_list_dialog = 2131493327;
    public static final int widget_common_list_dialog_item = 2131493328;

    public static final int widget_common_progress_dialog = 2131493329;

    public static final int widget_confirm_dialog = 2131493330;

    public static final int widget_layout_scale_bar = 2131493331;

    public static final int widget_refreshablelistview_refresh_view = 2131493334;
}
