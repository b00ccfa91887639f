/*
 * Holds int layout constants as fixed literals, each value distinct. Values range from 2131493099
 * to 2131493128 and follow the alphabetical order of the names rather than the listing order.
 */
package movie.res;

/**
 * 此处定义用到的布局
 */
public final class MovieLayouts {
    public static final int movie_banner_active_card_layout = 2131493099;
    public static final int movie_banner_active_countdown_layout = 2131493100;
    public static final int movie_banner_normal_layout = 2131493101;

    public static final int movie_widget_empty_layout = 2131493126;

    public static final int movie_detail_fragment = 2131493108;
    public static final int movie_detail_footer_layout = 2131493107;
    /**
     * movie_detail_footer_banner_stub, movie_detail_footer_layout and the detail info, opt and
     * play layout names also exist in MovieIds with different values, so these layout constants
     * are not view ids.
     */
    public static final int movie_detail_footer_banner_stub = 2131493106;

    public static final int movie_detail_info_layout = 2131493110;
    public static final int movie_detail_opt_layout = 2131493111;
    public static final int movie_detail_play_layout = 2131493112;

    public static final int movie_detail_play_progress_layout = 2131493113;

    public static final int movie_detail_block_layer_layout = 2131493104;

    /**
     * This name likewise has a view-id twin in MovieIds with a different value.
     */
    public static final int movie_list_container_external_common_layout = 2131493114;

    public static final int movie_list_container_fragment = 2131493115;
    public static final int movie_list_recommend_fragment = 2131493116;
    public static final int movie_list_speed_layout = 2131493117;
    public static final int movie_list_speed_option_item_layout = 2131493118;


    public static final int movie_widget_play_speed_guide_layout = 2131493127;
    public static final int movie_widget_play_speed_layout = 2131493128;
    public static final int movie_widget_catalog_item_layout = 2131493121;
    public static final int movie_widget_catalog_layout = 2131493122;
    public static final int movie_widget_collect_tip_layout = 2131493125;
    public static final int movie_widget_collect_guide_layout = 2131493124;
    public static final int movie_widget_collect_button_layout = 2131493123;

}
