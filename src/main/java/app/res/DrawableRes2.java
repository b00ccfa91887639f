/*
 * Integer drawable resource identifiers for dialog and login backgrounds, the default avatar, an
 * icon and a transparent image.
 */
package app.res;

public final class DrawableRes2
{
    public static final int bg_half_dialog = 0x7f0800ff;
    public static final int bg_phone_login_focus = 0x7f08010c;
    public static final int bg_phone_login_unfocus = 0x7f08010d;
    public static final int default_avatar = 0x7f08013f;
    public static final int half_login_bg = 0x7f080172;
    public static final int transparent = 0x7f080518;


    /**
     * Being static final ints, these are compile-time constants copied into calling code, so
     * changing one needs its callers recompiled.
     */
    public static final int dialog_negative_bg = 0x7f08014a;
    public static final int dialog_position_bg = 0x7f08014b;
    public static final int play_icon          = 0x7f080443;
}
