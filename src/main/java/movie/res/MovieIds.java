/*
 * Holds int view-id constants as fixed literals, each value distinct. The names starting with
 * movie_ fill an unbroken run from 2131297161 to 2131297217, while shared names such as header_*,
 * footer_*, tv_*, txt_* and lottie lie outside it. Entries are grouped by screen area, not sorted
 * by value.
 */
package movie.res;

/**
 * 此处定义用到的控件 id
 */
public final class MovieIds {

    public static final int movie_container_list_root = 2131297161;
    public static final int movie_tab_list_root = 2131297208;
    public static final int recommend_short_video_guide = 2131297423;
    public static final int tv_goto_movie = 2131297943;
    public static final int bottom_sheet = 2131296493;
    public static final int speed_sheet = 2131297546;
    /**
     * The header_* ids run from 2131296835 to 2131296840 and the two footer_* ids sit at
     * 2131296774 and 2131296775, so values follow the alphabetical order of the names rather than
     * the listing order.
     */
    public static final int header_drag_indicator = 2131296838;
    public static final int header_container = 2131296835;
    public static final int footer_container = 2131296775;
    public static final int header_desc1 = 2131296836;
    public static final int header_desc2 = 2131296837;
    public static final int header_image_view = 2131296839;
    public static final int header_title = 2131296840;
    public static final int footer_collect_button = 2131296774;
    public static final int content_refresh = 2131296635;
    public static final int movie_top_mask_view = 2131297209;
    public static final int tv_btn_text =2131297929;


    public static final int iv_close =2131296905;
    public static final int movie_detail_root = 2131297192;
    /**
     * movie_detail_footer_layout, movie_detail_footer_banner_stub, movie_detail_info_layout,
     * movie_detail_opt_layout and movie_detail_play_layout share their names with MovieLayouts
     * constants but carry different values, so a view id from this class and a layout from that
     * class are not interchangeable.
     */
    public static final int movie_detail_footer_layout = 2131297171;
    public static final int movie_detail_footer_banner = 2131297169;
    public static final int movie_detail_footer_banner_stub = 2131297170;
    public static final int movie_detail_info_layout = 2131297174;
    public static final int movie_detail_license_info = 2131297176;
    public static final int movie_detail_opt_layout = 2131297178;
    /**
     * movie_detail_opt_like, movie_detail_opt_collect and movie_detail_opt_share reuse the names
     * of MovieDrawables constants with different values.
     */
    public static final int movie_detail_opt_like = 2131297179;
    public static final int movie_detail_opt_collect = 2131297177;
    public static final int movie_detail_opt_share = 2131297180;
    public static final int movie_detail_info_nickname = 2131297175;
    public static final int movie_detail_info_desc = 2131297172;
    public static final int movie_detail_info_desc_container = 2131297173;
    public static final int movie_detail_album_user_image = 2131297162;
    public static final int movie_detail_debug_info = 2131297168;

    /**
     * Play-area ids occupy 2131297181 through 2131297191 in the alphabetical order of their
     * suffixes: cover_image, cover_loading, layout, mask, seek_bar, seek_bar_touch, status,
     * surface, time_current, time_layout, time_total.
     */
    public static final int movie_detail_play_layout = 2131297183;
    public static final int movie_detail_play_cover_image = 2131297181;
    public static final int movie_detail_play_surface = 2131297188;
    public static final int movie_detail_play_mask = 2131297184;
    public static final int movie_detail_play_cover_loading = 2131297182;
    public static final int movie_detail_play_status = 2131297187;
    public static final int movie_detail_play_time_layout = 2131297190;
    public static final int movie_detail_play_time_current = 2131297189;
    public static final int movie_detail_play_seek_bar = 2131297185;
    public static final int movie_detail_play_time_total = 2131297191;
    public static final int movie_detail_play_seek_bar_touch = 2131297186;

    public static final int movie_detail_block_layer = 2131297166;
    public static final int movie_detail_block_action = 2131297164;
    public static final int movie_detail_block_iv = 2131297165;
    public static final int movie_detail_block_text = 2131297167;

    public static final int movie_detail_album_user_text = 2131297163;

    public static final int movie_list_banner = 2131297193;
    public static final int movie_list_container = 2131297194;
    /**
     * Also names a constant in MovieLayouts, whose value differs.
     */
    public static final int movie_list_container_external_common_layout = 2131297195;
    public static final int movie_list_external_container = 2131297197;
    public static final int movie_list_titleBar = 2131297207;

    public static final int movie_list_empty_layout = 2131297196;

    public static final int movie_list_refresh_view = 2131297203;

    public static final int movie_list_progress = 2131297202;
    public static final int movie_list_play_speed_tips = 2131297201;
    public static final int movie_list_play_speed_guide_tips = 2131297200;

    public static final int movie_list_speed_button = 2131297204;
    public static final int movie_list_speed_option = 2131297205;

    public static final int movie_list_immerse = 2131297199;

    public static final int movie_list_float_tips_mask = 2131297198;

    public static final int movie_list_speed_option_text = 2131297206;


    /**
     * The movie_widget_* ids close the movie_ run at 2131297210 through 2131297217, with the three
     * collect ids first and then the five empty-state ids.
     */
    public static final int movie_widget_empty_img = 2131297215;
    public static final int movie_widget_empty_title = 2131297217;
    public static final int movie_widget_empty_desc = 2131297214;
    public static final int movie_widget_empty_loading = 2131297216;
    public static final int movie_widget_empty_btn = 2131297213;

    public static final int movie_widget_collect_ic = 2131297211;
    public static final int movie_widget_collect_txt = 2131297212;
    public static final int movie_widget_collect_btn = 2131297210;

    /**
     * From here on, the short generic names have values spread across the whole range, from
     * 2131296516 for btn_container to 2131297967 for txt_title.
     */
    public static final int text = 2131297628;
    public static final int text_tag = 2131297642;
    public static final int img_tag = 2131296885;
    public static final int text_main = 2131297641;
    public static final int txt_title =2131297967;
    public static final int txt_description =2131297965;
    public static final int txt_countdown =2131297964;
    public static final int iv_cover = 2131296907;
    public static final int img_bg = 2131296879;
    public static final int lottie = 2131297087;
    public static final int lottie_loading = 2131297089;
    public static final int btn_container = 2131296516;
    public static final int tv_title = 2131297962;
    public static final int tv_desc = 2131297935;
    public static final int speed_text = 2131297547;
}
