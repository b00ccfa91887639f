/*
 * Holds one int constant, out_from_bottom, which Java inlines into callers at compile time.
 */
package app.upload;

public final class AnimResIds {
    public static final int out_from_bottom = 2130772040;
}
