/*
 * Integer color resource identifiers, one per named color, looked up by ID.
 */
package app.res;

public final class ColorRes2
{
    public static final int login_btn_text_color = 0x7f06020e;
    public static final int dialog_background_color = 0x7f0600c5;
}
