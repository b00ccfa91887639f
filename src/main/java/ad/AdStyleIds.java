/*
 * Three named int compile-time constants, which the compiler copies into any class that reads
 * them.
 */
package ad;

public final class AdStyleIds {
	public static final int TransparentActivityTheme = 2131886995;
	public static final int dialog_splash_ad = 2131887351;
	public static final int dialog_window_anim_bottom_in = 2131887352;
}
