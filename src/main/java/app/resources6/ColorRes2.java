/*
 * Gives fixed int values to color names for two reader families, novel_reader_ and story_reader_.
 * The class has no methods or state, so callers only read these constants.
 */
package app.resources6;

/**
 * Resources.
 */
public final class ColorRes2 {
    public static final int novel_reader_background = 0x7f0603ef;
    public static final int novel_reader_brightness_color = 0x7f0603f0;
    public static final int novel_reader_setting_background = 0x7f0603f1;
    /**
     * The story_ values resume at 0x7f06041f, well past the last novel_ value 0x7f0603f1, so
     * neither family can be derived from the other by a fixed offset.
     */
    public static final int story_reader_background = 0x7f06041f;
    public static final int story_reader_brightness_color = 0x7f060420;
    public static final int story_reader_label_color = 0x7f060421;
    public static final int story_reader_label_text_color = 0x7f060422;
    public static final int story_reader_setting_background = 0x7f060423;
}
