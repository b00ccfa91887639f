/*
 * Aliases for color resource IDs, each equal to the R.color field of the same name.
 */
package app.ui2;

public final class ColorResIds {

    /**
     * This is a color; DrawableResIds has a constant of the same name for a drawable, and the two
     * are different resource IDs and cannot be swapped.
     */
    public static final int action_bar_bg = R.color.action_bar_bg;
    public static final int action_bar_bg_dark = R.color.action_bar_bg_dark;
    public static final int action_bar_text_color = R.color.action_bar_text_color;
    public static final int black_transparent_50_percent = R.color.black_transparent_50_percent;
    public static final int colorAccent = R.color.colorAccent;
    public static final int colorBlack = R.color.colorBlack;
    public static final int colorBlack2 = R.color.colorBlack2;
    public static final int colorBlack3 = R.color.colorBlack3;
    public static final int colorPrimary = R.color.colorPrimary;
    public static final int colorPrimaryDark = R.color.colorPrimaryDark;
    public static final int comment_text_cursor_color = R.color.comment_text_cursor_color;
    public static final int nobleman_input_bg_color = R.color.nobleman_input_bg_color;
    public static final int skin_text_gray_light = R.color.skin_text_gray_light;
}
