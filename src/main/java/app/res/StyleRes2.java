/*
 * Integer style resource identifiers for dialog themes, including a transparent bottom-sheet style
 * and a translucent one.
 */
package app.res;

public final class StyleRes2
{
    public static final int FullSreenDialogTheme = 0x7f120135;
    public static final int bottom_sheet_dialog_transparent = 0x7f1204f2;
    public static final int translucentDialog               = 0x7f12052d;
}
