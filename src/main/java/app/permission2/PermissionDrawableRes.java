/*
 * Re-exports three R.drawable ids as constants, so permission code refers to them through this
 * class instead of R directly.
 */
package app.permission2;

public final class PermissionDrawableRes {
    public static final int bg_permission_button = R.drawable.bg_permission_button;
    public static final int bg_permission_button_cancel = R.drawable.bg_permission_button_cancel;
    public static final int bg_permission_top_desc_popup_window = R.drawable.bg_permission_top_desc_popup_window;
}
