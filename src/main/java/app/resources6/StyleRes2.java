/*
 * Gives fixed int values to theme and dialog style names. The three novel_page_ themes take
 * consecutive values, while story_page_reader_theme at 0x7f120529 follows a skipped 0x7f120528.
 */
package app.resources6;

/**
 * Resources.
 */
public final class StyleRes2 {
    public static final int novel_list_dialog_translucent = 0x7f120524;
    public static final int novel_page_base_theme = 0x7f120525;
    public static final int novel_page_detail_theme = 0x7f120526;
    public static final int novel_page_reader_theme = 0x7f120527;
    public static final int story_page_reader_theme = 0x7f120529;
}
