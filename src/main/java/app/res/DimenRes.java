/*
 * Integer dimension resource identifiers for the default_smooth_tower overflow height, radius,
 * space and stroke width values.
 */
package app.res;

public final class DimenRes
{
    public static final int default_smooth_tower_overflow_height = 0x7f070071;
    public static final int default_smooth_tower_radius           = 0x7f070072;
    public static final int default_smooth_tower_space            = 0x7f070073;
    public static final int default_smooth_tower_stroke_width     = 0x7f070074;
}
