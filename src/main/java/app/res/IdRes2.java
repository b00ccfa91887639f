/*
 * Integer view identifiers used by dialog and bottom-sheet layouts: buttons, container views,
 * images and text views.
 */
package app.res;

public final class IdRes2
{
      /**
       * These values are constants copied into callers at compile time, so any caller must be
       * rebuilt after a change.
       */
      public static final int btn_negative = 0x7f09010f;

    public static final int btn_positive        = 0x7f090111;
    public static final int container           = 0x7f09016f;
    public static final int coordinator         = 0x7f09017e;
    public static final int design_bottom_sheet = 0x7f0901a6;

    public static final int img_bg = 0x7f09026f;

    public static final int img_icon = 0x7f090271;
    public static final int touch_outside   = 0x7f09065e;

    public static final int tv_body = 0x7f090688;

    public static final int tv_title = 0x7f0906aa;
}
