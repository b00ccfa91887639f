/*
 * Id resources as int constants, sorted by name with values strictly rising in the same order, so
 * no two entries share a value. Entries fall into prefix groups such as btn_*, common_title_bar_*,
 * mn_login_* and widget_name_*.
 */
package app.resource;

public final class IdRes2 {
    public static final int auth_privacy_policy_view = 0x7f0900a9;

    public static final int back_view = 0x7f0900b3;

    public static final int btn_bind = 0x7f090100;

    public static final int btn_close = 0x7f090102;

    public static final int btn_login_other_way = 0x7f09010a;

    /**
     * btn_login_phone, btn_login_qq, btn_login_this_account and btn_login_wx take four consecutive
     * values, 0x7f09010b to 0x7f09010e.
     */
    public static final int btn_login_phone = 0x7f09010b;

    public static final int btn_login_qq = 0x7f09010c;

    public static final int btn_login_this_account = 0x7f09010d;

    public static final int btn_login_wx = 0x7f09010e;

    public static final int btn_send_code = 0x7f090114;

    /**
     * The sixteen common_title_bar_* ids run over consecutive values from 0x7f090159 to
     * 0x7f090168, and each *_middle entry is a separate id from its plain counterpart.
     */
    public static final int common_title_bar_back_icon = 0x7f090159;

    public static final int common_title_bar_back_icon_middle = 0x7f09015a;

    public static final int common_title_bar_back_layout = 0x7f09015b;

    public static final int common_title_bar_back_layout_middle = 0x7f09015c;

    public static final int common_title_bar_close_icon = 0x7f09015d;

    public static final int common_title_bar_disconnect = 0x7f09015e;

    public static final int common_title_bar_left_text = 0x7f09015f;

    public static final int common_title_bar_left_url_image_button = 0x7f090160;

    public static final int common_title_bar_right_btn = 0x7f090161;

    public static final int common_title_bar_right_plus_btn_layout = 0x7f090162;

    public static final int common_title_bar_right_url_image_button = 0x7f090163;

    public static final int common_title_bar_title = 0x7f090164;

    public static final int common_title_bar_title_middle = 0x7f090165;

    public static final int common_title_bar_title_right_btn = 0x7f090166;

    public static final int common_title_bar_title_right_text = 0x7f090167;

    public static final int common_title_bar_title_right_text_middle = 0x7f090168;

    /**
     * edit_code and edit_send_phone_code are two apart, 0x7f0901cf and 0x7f0901d1.
     */
    public static final int edit_code = 0x7f0901cf;

    public static final int edit_send_phone_code = 0x7f0901d1;

    public static final int img_recent_user = 0x7f090274;

    public static final int iv_living_icon = 0x7f090291;

    public static final int iv_living_icon_text = 0x7f090292;

    public static final int layout_root = 0x7f0902fd;

    public static final int ll_information = 0x7f09031d;

    public static final int login_content = 0x7f090337;

    public static final int login_privacy_policy_cb = 0x7f090338;

    public static final int login_root = 0x7f09033a;

    /**
     * mn_login_btn_submit through mn_login_tips_serve_from are six consecutive values, 0x7f090376
     * to 0x7f09037b.
     */
    public static final int mn_login_btn_submit = 0x7f090376;

    public static final int mn_login_btn_switch = 0x7f090377;

    public static final int mn_login_loading = 0x7f090378;

    public static final int mn_login_opts_layout = 0x7f090379;

    public static final int mn_login_tips_phone = 0x7f09037a;

    public static final int mn_login_tips_serve_from = 0x7f09037b;

    /**
     * normal and password carry no prefix, so a search by prefix will not find them.
     */
    public static final int normal = 0x7f0903ee;

    public static final int password = 0x7f090430;

    /**
     * title_bar is a separate id from every common_title_bar_* entry.
     */
    public static final int title_bar = 0x7f09057b;

    public static final int tv_body = 0x7f090688;

    public static final int tv_content = 0x7f09068b;

    public static final int tv_expired = 0x7f090692;

    public static final int tv_recent_user = 0x7f0906a5;

    public static final int tv_title = 0x7f0906aa;

    /**
     * user_avatar, user_login_channel and user_name are not consecutive: 0x7f0906bc follows
     * 0x7f0906ba.
     */
    public static final int user_avatar = 0x7f0906ba;

    public static final int user_login_channel = 0x7f0906bc;

    public static final int user_name = 0x7f0906bd;

    public static final int webView = 0x7f0906dc;

    public static final int widget_center_auth_icon = 0x7f0906f0;

    /**
     * widget_name_anchor_level through widget_name_vip take five consecutive values, 0x7f0906fa to
     * 0x7f0906fe.
     */
    public static final int widget_name_anchor_level = 0x7f0906fa;

    public static final int widget_name_icon = 0x7f0906fb;

    public static final int widget_name_root = 0x7f0906fc;

    public static final int widget_name_text = 0x7f0906fd;

    public static final int widget_name_vip = 0x7f0906fe;

    public static final int wns_debug = 0x7f090707;
}
