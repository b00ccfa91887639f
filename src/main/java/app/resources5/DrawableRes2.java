/*
 * Drawable resource IDs held as compile-time int constants; callers inline these values, so a
 * change here takes effect in them only after they are recompiled.
 */
package app.resources5;

public final class DrawableRes2 {
    public static final int btm_line = 2131231007;

    public static final int common_toggle_bg = 2131231034;

    public static final int common_toggle_bg_close = 2131231035;

    public static final int common_toggle_bg_open = 2131231036;

}
