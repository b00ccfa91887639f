/*
 * Two named int compile-time constants, which the compiler copies into each class that reads them.
 */
package ad;

public final class AppStringIds {
	public static final int app_name = 2131820590;
	public static final int left_free_time_text = 2131820850;
}
