/*
 * Animation resource ids kept as static final int constants; Java inlines such constants into
 * callers, so a changed value only takes effect once callers are recompiled.
 */
package app.resource;

public final class AnimRes2 {
    public static final int cycle_7 = 0x7f010027;

    public static final int in_slide_down = 0x7f010041;

    public static final int in_slide_up = 0x7f010042;

    public static final int login_abc_fade_in = 0x7f010043;

    public static final int login_abc_fade_out = 0x7f010044;

    public static final int out_slide_down = 0x7f010049;

    public static final int out_slide_up = 0x7f01004a;
}
