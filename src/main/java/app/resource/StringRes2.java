/*
 * String resource ids as int constants, sorted by name with values rising in the same order.
 */
package app.resource;

public final class StringRes2 {
    public static final int I_want_to_sing = 0x7f110000;

    public static final int app_name = 0x7f11002e;

    public static final int back = 0x7f110036;

    public static final int cancel_submit_login_ok = 0x7f110072;

    public static final int click_again_return_home = 0x7f110084;

    /**
     * close here is a string id, distinct from IdRes2.btn_close and DrawableRes2.web_close.
     */
    public static final int close = 0x7f110085;

    public static final int default_user_name = 0x7f11008e;

    public static final int disconnect_title = 0x7f110091;

    public static final int ktving = 0x7f110130;

    public static final int living = 0x7f110135;

    public static final int more = 0x7f110168;

    public static final int relogin_tips = 0x7f1101e7;

    public static final int user_level = 0x7f1102b0;
}
