/*
 * Re-exports the module's permission_button_color id through this class.
 */
package app.permission2;

public final class PermissionColorRes {
    public static final int permission_button_color = R.color.permission_button_color;
}
