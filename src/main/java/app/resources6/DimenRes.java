/*
 * Gives fixed int values to the margin, seek bar and thumb size names of the novel and story
 * readers. Every field is a static final int set from a literal, so Java inlines the value into
 * code compiled against this class. That code must be rebuilt when a value here changes.
 */
package app.resources6;

/**
 * Resources.
 */
public final class DimenRes {
    public static final int novel_reader_content_margin_bottom = 0x7F0703D3;
    public static final int novel_reader_content_margin_end = 0x7F0703D4;
    public static final int novel_reader_content_margin_start = 0x7F0703D5;
    public static final int novel_reader_content_margin_top = 0x7F0703D6;
    public static final int novel_reader_seek_height = 0x7F0703D7;
    public static final int novel_reader_seek_thumb_size = 0x7F0703D8;
    public static final int novel_reader_seek_thumb_text_size = 0x7F0703D9;
    /**
     * The story_ entries repeat the novel_ names in the same order, and both blocks climb by one
     * per entry. Only the start differs: 0x7F0703D3 for novel_ and 0x7F0703E8 for story_. So each
     * story_ value is its novel_ counterpart plus 0x15, for example 0x7F0703EE minus 0x7F0703D9.
     */
    public static final int story_reader_content_margin_bottom = 0x7F0703E8;
    public static final int story_reader_content_margin_end = 0x7F0703E9;
    public static final int story_reader_content_margin_start = 0x7F0703EA;
    public static final int story_reader_content_margin_top = 0x7F0703EB;
    public static final int story_reader_seek_height = 0x7F0703EC;
    public static final int story_reader_seek_thumb_size = 0x7F0703ED;
    public static final int story_reader_seek_thumb_text_size = 0x7F0703EE;
}
