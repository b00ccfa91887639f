/*
 * Gives fixed int values to view id names across the novel detail, novel reader, catalog, debug
 * and story screens. Names are listed in alphabetical order and the values rise along that order,
 * but with gaps, so the constants form no contiguous range that could be walked by index. Every
 * value is distinct within the class, and none equals a value in the other constant classes here.
 * An id constant therefore never stands in for a layout or drawable constant of the same name.
 */
package app.resources6;

/**
 * Resources.
 */
public final class IdRes2 {
    /**
     * Gaps start at once: add_to_bookshelf is 0x7f090093 and barrier 0x7f0900b7, and bottom_layout
     * 0x7f0900eb is followed by bottom_sheet 0x7f0900ed. A neighbor's value plus one does not
     * reach the next name.
     */
    public static final int add_to_bookshelf = 0x7f090093;
    public static final int barrier = 0x7f0900b7;
    public static final int bottom_layout = 0x7f0900eb;
    public static final int bottom_sheet = 0x7f0900ed;
    public static final int bottom_sheet_root_layout = 0x7f0900ee;
    public static final int catalog_content_view = 0x7f090123;
    public static final int catalog_fragment_container = 0x7f090124;
    public static final int catalog_title_layout = 0x7f090125;
    public static final int chapter_progress_text = 0x7f090132;
    public static final int chapter_title = 0x7f090133;
    public static final int content_recycler = 0x7f09017a;
    /**
     * coordinatorLayout keeps its camel-case spelling among snake-case names, and references must
     * use it exactly as written.
     */
    public static final int coordinatorLayout = 0x7f09017f;
    public static final int debug_input = 0x7f090191;
    public static final int debug_input_label = 0x7f090192;
    public static final int empty_desc = 0x7f0901e1;
    public static final int empty_icon = 0x7f0901e3;
    public static final int empty_view = 0x7f0901e5;
    public static final int footer_collect_button = 0x7f090206;
    public static final int footer_container = 0x7f090207;
    public static final int header_container = 0x7f090243;
    public static final int header_drag_indicator = 0x7f090246;
    public static final int header_image_view = 0x7f090247;
    public static final int iv_icon = 0x7f09028d;
    public static final int jump_novel_detail = 0x7f0902a1;
    public static final int jump_novel_reader = 0x7f0902a2;
    public static final int jump_story_reader = 0x7f0902a4;
    public static final int lock_iv = 0x7f090334;
    /**
     * From here through novel_widget_collect_txt the values run without a break, from 0x7f0903f4
     * to 0x7f09041b. That is forty names in a row covering the novel_detail_, novel_reader_,
     * novel_status and novel_widget_ entries.
     */
    public static final int novel_detail_author = 0x7f0903f4;
    public static final int novel_detail_classify = 0x7f0903f5;
    public static final int novel_detail_content_scroll = 0x7f0903f6;
    public static final int novel_detail_cover = 0x7f0903f7;
    /**
     * Several names here also exist as layout constants with different values: this one,
     * novel_reader_guide_layout, novel_reader_setting_flip, novel_reader_setting_flip_tips and
     * novel_reader_setting_more. For this one the layout value is 0x7f0c0141 and the id value is
     * 0x7f0903f8, so the class a reference goes through decides the number it gets.
     */
    public static final int novel_detail_extra_layout = 0x7f0903f8;
    public static final int novel_detail_introduction = 0x7f0903f9;
    public static final int novel_detail_introduction_content = 0x7f0903fa;
    public static final int novel_detail_root = 0x7f0903fb;
    public static final int novel_detail_scroll_content_bottom_help_layout = 0x7f0903fc;
    public static final int novel_detail_scroll_content_layout = 0x7f0903fd;
    public static final int novel_detail_tags = 0x7f0903fe;
    public static final int novel_detail_title = 0x7f0903ff;
    public static final int novel_detail_top_bar_layout = 0x7f090400;
    /**
     * Pairs by name with story_reader_brightness_tag further down, which has its own value
     * 0x7f09052e. The two reader families share no ids.
     */
    public static final int novel_reader_brightness_tag = 0x7f090401;
    public static final int novel_reader_catalog_container = 0x7f090402;
    public static final int novel_reader_guide_layout = 0x7f090403;
    public static final int novel_reader_guide_view_stub = 0x7f090404;
    public static final int novel_reader_page_debug = 0x7f090405;
    public static final int novel_reader_page_info = 0x7f090406;
    public static final int novel_reader_page_load_btn = 0x7f090407;
    public static final int novel_reader_page_load_container = 0x7f090408;
    public static final int novel_reader_page_load_img = 0x7f090409;
    public static final int novel_reader_page_load_loading = 0x7f09040a;
    public static final int novel_reader_page_load_status = 0x7f09040b;
    public static final int novel_reader_page_title = 0x7f09040c;
    public static final int novel_reader_root = 0x7f09040d;
    public static final int novel_reader_section_touch = 0x7f09040e;
    public static final int novel_reader_setting_flip = 0x7f09040f;
    public static final int novel_reader_setting_flip_tips = 0x7f090410;
    public static final int novel_reader_setting_flip_tips_location = 0x7f090411;
    public static final int novel_reader_setting_flip_tips_title = 0x7f090412;
    public static final int novel_reader_setting_internal = 0x7f090413;
    public static final int novel_reader_setting_more = 0x7f090414;
    public static final int novel_reader_setting_pop = 0x7f090415;
    public static final int novel_reader_title_back = 0x7f090416;
    public static final int novel_reader_title_share = 0x7f090417;
    public static final int novel_status = 0x7f090418;
    public static final int novel_widget_collect_btn = 0x7f090419;
    public static final int novel_widget_collect_ic = 0x7f09041a;
    public static final int novel_widget_collect_txt = 0x7f09041b;
    /**
     * The play_count_, rank_ and word_count_ groups share a shape of a layout plus its parts.
     * play_count_ and rank_ each add a _layout_line entry, and word_count_ has none.
     */
    public static final int play_count = 0x7f090447;
    public static final int play_count_layout = 0x7f090448;
    public static final int play_count_layout_line = 0x7f090449;
    public static final int play_count_unit = 0x7f09044a;
    public static final int rank_arrow = 0x7f09046a;
    public static final int rank_layout = 0x7f09046b;
    public static final int rank_layout_line = 0x7f09046c;
    public static final int rank_name = 0x7f09046d;
    public static final int rank_num = 0x7f09046e;
    public static final int read_button = 0x7f090470;
    public static final int read_iv = 0x7f090471;
    public static final int read_text = 0x7f090472;
    /**
     * reader_guide_center_bg through reader_title form a second unbroken run, nineteen values from
     * 0x7f090476 to 0x7f090488.
     */
    public static final int reader_guide_center_bg = 0x7f090476;
    public static final int reader_guide_img_center = 0x7f090477;
    public static final int reader_guide_txt_center_lay = 0x7f090478;
    public static final int reader_guide_txt_left = 0x7f090479;
    public static final int reader_guide_txt_right = 0x7f09047a;
    public static final int reader_section_container = 0x7f09047b;
    public static final int reader_setting_container = 0x7f09047c;
    /**
     * Order follows the name, not page direction, so reader_setting_flip_next at 0x7f09047d comes
     * before reader_setting_flip_prev at 0x7f09047e.
     */
    public static final int reader_setting_flip_next = 0x7f09047d;
    public static final int reader_setting_flip_prev = 0x7f09047e;
    public static final int reader_setting_flip_seek = 0x7f09047f;
    public static final int reader_setting_menu = 0x7f090480;
    public static final int reader_setting_menu_catalog = 0x7f090481;
    public static final int reader_setting_menu_collect = 0x7f090482;
    public static final int reader_setting_menu_more = 0x7f090483;
    public static final int reader_setting_more_brightness_seek = 0x7f090484;
    public static final int reader_setting_more_brightness_text = 0x7f090485;
    public static final int reader_setting_more_font_size_seek = 0x7f090486;
    public static final int reader_setting_more_font_size_text = 0x7f090487;
    public static final int reader_title = 0x7f090488;
    public static final int reload_btn = 0x7f09049f;
    public static final int story_reader_brightness_tag = 0x7f09052e;
    public static final int tab_catalog_title = 0x7f090540;
    public static final int title_arrow = 0x7f09057a;
    public static final int title_bar = 0x7f09057b;
    public static final int title_layout = 0x7f09057c;
    /**
     * The top_bar_ values jump from 0x7f09057c at title_layout to 0x7f090654, a gap of 0xd8.
     */
    public static final int top_bar_novel_cover = 0x7f090654;
    public static final int top_bar_novel_name = 0x7f090655;
    /**
     * The touch_ entries follow name order: bottom, center, left, right, top. touch_right at
     * 0x7f09065f skips 0x7f09065e after touch_left, so these five do not fill five consecutive
     * values.
     */
    public static final int touch_bottom = 0x7f09065b;
    public static final int touch_center = 0x7f09065c;
    public static final int touch_left = 0x7f09065d;
    public static final int touch_right = 0x7f09065f;
    public static final int touch_top = 0x7f090660;
    public static final int tv_text = 0x7f0906a9;
    public static final int txt_description = 0x7f0906ad;
    public static final int txt_title = 0x7f0906af;
    public static final int view_reader_display = 0x7f0906cd;
    /**
     * The word_count_ group holds the highest values in the class, ending at 0x7f09070a, matching
     * its place at the end of the name order.
     */
    public static final int word_count = 0x7f090708;
    public static final int word_count_layout = 0x7f090709;
    public static final int word_count_unit = 0x7f09070a;
}
