/*
 * Colour resource ids as int constants.
 */
package app.resource;

public final class ColorRes2 {
    /**
     * This is a different constant from DrawableRes2.action_bar_bg (0x7f060028 here against
     * 0x7f08008a there), so the class named decides which value is passed.
     */
    public static final int action_bar_bg = 0x7f060028;

    public static final int action_bar_bg_dark = 0x7f060029;

    public static final int action_bar_text_color = 0x7f06002a;

    public static final int button_transparent_press = 0x7f06006c;

    public static final int colorAccent = 0x7f060074;

    public static final int colorBlack = 0x7f060076;

    public static final int colorPrimary = 0x7f060084;

    public static final int colorPrimaryDark = 0x7f060085;

    public static final int common_button_text_disable = 0x7f06009b;

    public static final int common_button_text_normal = 0x7f06009c;

    public static final int dialog_background_color = 0x7f0600c5;

    public static final int skin_font_c4 = 0x7f06041a;

    public static final int skin_text_gray_light = 0x7f06041b;

    public static final int transparent = 0x7f060438;
}
