/*
 * Layout resource ids as int constants; KeyboardHeightProvider inflates its layout from
 * LayoutResIds, not from this class.
 */
package app.resource;

public final class LayoutRes2 {
    public static final int activity_privacy_webview = 0x7f0c0021;

    /**
     * The four fragment_auth_* layouts take consecutive values, 0x7f0c0069 to 0x7f0c006c.
     */
    public static final int fragment_auth_phone_auto = 0x7f0c0069;
    public static final int fragment_auth_phone_edit = 0x7f0c006a;

    public static final int fragment_auth_recent_user = 0x7f0c006b;
    public static final int fragment_auth_welcome = 0x7f0c006c;

    public static final int karaoke_widget_common_title_bar = 0x7f0c0088;

    public static final int login_delay_dialog_layout = 0x7f0c00d2;
    public static final int login_privacy_policy = 0x7f0c00d3;

    public static final int widget_name_layout = 0x7f0c01d4;
}
