/*
 * Gives fixed int values to drawable names used by the novel screens, plus one story_ entry. The
 * novel_ entries form one run of consecutive values. The reader setting menu icons come in threes:
 * a plain name followed by its _selected and _unselected variants.
 */
package app.resources6;

/**
 * Resources.
 */
public final class DrawableRes2 {
    /**
     * The run climbs by one from 0x7F08041D here to 0x7F08043E at novel_reader_setting_seekbar_bg,
     * 34 entries in a row with no gaps. The uppercase 0x7F is the same number as the lowercase
     * 0x7f in the other classes, since Java hex digits ignore case.
     */
    public static final int novel_bg_surface_corners_top_16dp = 0x7F08041D;
    public static final int novel_catalog_lock = 0x7F08041E;
    public static final int novel_cover_default_bg = 0x7F08041F;
    public static final int novel_detail_catalog_footer_bg = 0x7F080420;
    public static final int novel_detail_rank_arrow = 0x7F080421;
    public static final int novel_detail_read_btn_ic = 0x7F080422;
    public static final int novel_dialog_drag_indicator = 0x7F080423;
    public static final int novel_empty_icon = 0x7F080424;
    public static final int novel_list_catalog_footer_bg = 0x7F080425;
    public static final int novel_list_catalog_footer_button_collected = 0x7F080426;
    public static final int novel_list_catalog_footer_button_uncollect = 0x7F080427;
    public static final int novel_list_catalog_window_bg = 0x7F080428;
    public static final int novel_list_collect_guide_header = 0x7F080429;
    public static final int novel_menu_back = 0x7F08042A;
    public static final int novel_menu_share = 0x7F08042B;
    public static final int novel_reader_catalog_main_bg = 0x7F08042C;
    public static final int novel_reader_catalog_window_bg = 0x7F08042D;
    public static final int novel_reader_guide_img_center = 0x7F08042E;
    public static final int novel_reader_guide_line = 0x7F08042F;
    public static final int novel_reader_load_completed_img = 0x7F080430;
    public static final int novel_reader_setting_flip_tips_bg = 0x7F080431;
    /**
     * From here the catalog, collect, more and star icons each take three adjacent values in the
     * order base, _selected, _unselected. For catalog these are 0x7F080432, 0x7F080433 and
     * 0x7F080434.
     */
    public static final int novel_reader_setting_menu_ic_catalog = 0x7F080432;
    public static final int novel_reader_setting_menu_ic_catalog_selected = 0x7F080433;
    public static final int novel_reader_setting_menu_ic_catalog_unselected = 0x7F080434;
    public static final int novel_reader_setting_menu_ic_collect = 0x7F080435;
    public static final int novel_reader_setting_menu_ic_collect_selected = 0x7F080436;
    public static final int novel_reader_setting_menu_ic_collect_unselected = 0x7F080437;
    public static final int novel_reader_setting_menu_ic_more = 0x7F080438;
    public static final int novel_reader_setting_menu_ic_more_selected = 0x7F080439;
    public static final int novel_reader_setting_menu_ic_more_unselected = 0x7F08043A;
    public static final int novel_reader_setting_menu_ic_star = 0x7F08043B;
    public static final int novel_reader_setting_menu_ic_star_selected = 0x7F08043C;
    public static final int novel_reader_setting_menu_ic_star_unselected = 0x7F08043D;
    public static final int novel_reader_setting_seekbar_bg = 0x7F08043E;
    /**
     * The only story_ entry sits at 0x7F080491, apart from the novel_ run that ends at 0x7F08043E.
     */
    public static final int story_reader_label_bg = 0x7F080491;
}
