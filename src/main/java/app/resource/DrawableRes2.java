/*
 * Drawable resource ids as int constants, listed by name with values rising in the same order.
 * Several names come in families that differ only by a suffix such as _click, _normal or
 * _selector. Each member is its own id, so code must name the exact variant it needs.
 */
package app.resource;

public final class DrawableRes2 {
    /**
     * account_widget_loading and account_widget_loading_img are separate ids, one apart.
     */
    public static final int account_widget_loading = 0x7f080088;

    public static final int account_widget_loading_img = 0x7f080089;

    /**
     * Same name as ColorRes2.action_bar_bg but a different value, 0x7f08008a against 0x7f060028,
     * so the two are not interchangeable.
     */
    public static final int action_bar_bg = 0x7f08008a;

    public static final int action_bar_bg_without_line = 0x7f08008b;

    public static final int anonymous_add = 0x7f08008d;

    /**
     * back_click, back_normal and back_selector are three separate ids, and the back_white_*
     * entries below form a second such set.
     */
    public static final int back_click = 0x7f08009c;

    public static final int back_normal = 0x7f08009d;

    public static final int back_selector = 0x7f08009e;

    public static final int back_white_click = 0x7f08009f;

    public static final int back_white_normal = 0x7f0800a0;

    public static final int back_white_selector = 0x7f0800a1;

    public static final int bg_edit_focus = 0x7f0800fd;

    public static final int bg_edit_un_focus = 0x7f0800fe;

    public static final int bg_input_edittext = 0x7f080100;

    public static final int bg_other_phone_login = 0x7f080106;

    public static final int bg_phone_edit = 0x7f08010b;

    public static final int bg_small_login = 0x7f080111;

    public static final int common_title_bar_back = 0x7f080138;

    public static final int common_title_bar_more = 0x7f080139;

    public static final int dialog_negative_bg = 0x7f08014a;

    public static final int interrupt_qq = 0x7f0801a3;

    public static final int interrupt_wx = 0x7f0801a4;

    public static final int live_close_btn_click = 0x7f080398;

    public static final int live_close_btn_normal = 0x7f080399;

    public static final int live_close_btn_selectot = 0x7f08039a;

    public static final int login_back = 0x7f0803a8;

    /**
     * login_bg1 to login_bg6 take six consecutive values, 0x7f0803a9 to 0x7f0803ae, each declared
     * separately.
     */
    public static final int login_bg1 = 0x7f0803a9;

    public static final int login_bg2 = 0x7f0803aa;

    public static final int login_bg3 = 0x7f0803ab;

    public static final int login_bg4 = 0x7f0803ac;

    public static final int login_bg5 = 0x7f0803ad;

    public static final int login_bg6 = 0x7f0803ae;

    public static final int login_btn_anonymous = 0x7f0803af;

    /**
     * login_btn_qq and login_btn_wx are distinct ids from login_qq and login_wx further down.
     */
    public static final int login_btn_qq = 0x7f0803b0;

    public static final int login_btn_wx = 0x7f0803b1;

    public static final int login_input_focus = 0x7f0803b2;

    public static final int login_input_unfocus = 0x7f0803b3;

    public static final int login_logo = 0x7f0803b4;

    public static final int login_logo_horizontal = 0x7f0803b5;

    public static final int login_phone = 0x7f0803b6;

    public static final int login_police_checked = 0x7f0803b7;

    public static final int login_police_unchecked = 0x7f0803b8;

    public static final int login_qq = 0x7f0803b9;

    public static final int login_underscore = 0x7f0803ba;

    public static final int login_wx = 0x7f0803bb;

    public static final int login_wx_small = 0x7f0803bc;

    public static final int login_x = 0x7f0803bd;

    public static final int main_tab_cancel = 0x7f0803c6;

    public static final int privacy_checkbox_bg = 0x7f080446;

    public static final int recording_actionbar_background_selector = 0x7f080452;

    public static final int recording_closebtn_click = 0x7f080453;

    public static final int recording_closebtn_normal = 0x7f080454;

    public static final int recording_dialog_cancel_selector = 0x7f080455;

    /**
     * Despite the text_color in its name it sits in this drawable table, with a value among the
     * other drawable ids rather than the ColorRes2 values.
     */
    public static final int selector_common_dialog_button_text_color = 0x7f080478;

    public static final int tag_circle_11dp_f04f43 = 0x7f08049c;

    public static final int web_close = 0x7f080563;
}
