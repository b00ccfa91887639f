/*
 * Gives fixed int values to layout names for the novel catalog, debug, detail, reader and widget
 * screens, and for two story_ screens. The novel_ entries run in name order on consecutive values
 * from 0x7f0c013b to 0x7f0c0153, twenty-five in a row.
 */
package app.resources6;

/**
 * Resources.
 */
public final class LayoutRes2 {
    public static final int novel_catalog_content_layout = 0x7f0c013b;
    public static final int novel_catalog_item_layout = 0x7f0c013c;
    public static final int novel_debug_activity = 0x7f0c013d;
    public static final int novel_detail_bottom_view = 0x7f0c013e;
    public static final int novel_detail_catalog_fragment = 0x7f0c013f;
    public static final int novel_detail_empty_view = 0x7f0c0140;
    /**
     * The same name in the id constants maps to 0x7f0903f8, not this 0x7f0c0141, so a layout
     * reference and a view reference with this name never hold the same number.
     */
    public static final int novel_detail_extra_layout = 0x7f0c0141;
    public static final int novel_detail_fragment = 0x7f0c0142;
    public static final int novel_detail_scroll_content_layout = 0x7f0c0143;
    public static final int novel_detail_top_operation_layout = 0x7f0c0144;
    public static final int novel_detail_top_title_view = 0x7f0c0145;
    public static final int novel_reader_catalog_fragment = 0x7f0c0146;
    public static final int novel_reader_fragment = 0x7f0c0147;
    public static final int novel_reader_guide_layout = 0x7f0c0148;
    public static final int novel_reader_load_fragment = 0x7f0c0149;
    public static final int novel_reader_section_fragment = 0x7f0c014a;
    public static final int novel_reader_section_touch_container = 0x7f0c014b;
    public static final int novel_reader_setting_container = 0x7f0c014c;
    public static final int novel_reader_setting_flip = 0x7f0c014d;
    public static final int novel_reader_setting_flip_tips = 0x7f0c014e;
    public static final int novel_reader_setting_menu_item = 0x7f0c014f;
    public static final int novel_reader_setting_more = 0x7f0c0150;
    public static final int novel_reader_title_container = 0x7f0c0151;
    public static final int novel_widget_collect_button_layout = 0x7f0c0152;
    public static final int novel_widget_collect_guide_layout = 0x7f0c0153;
    /**
     * The two story_ entries sit apart at 0x7f0c0172 and 0x7f0c0173, after a gap following
     * novel_widget_collect_guide_layout.
     */
    public static final int story_home_fragment = 0x7f0c0172;
    public static final int story_reader_fragment = 0x7f0c0173;
}
