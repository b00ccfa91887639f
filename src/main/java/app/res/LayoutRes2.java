/*
 * Integer layout resource identifiers for the login, bottom-sheet and privacy dialog layouts.
 */
package app.res;

public final class LayoutRes2
{
    public static final int half_login_dialog_layout = 0x7f0c0078;
    public static final int karaoke_bottom_sheet_dialog = 0x7f0c0084;
    public static final int privacy_dialog_layout = 0x7f0c0158;
}
