/*
 * Holds int drawable constants as fixed literals, one per name and all distinct. Their values rise
 * with the alphabetical order of the names, from 2131231698 for movie_banner_active_button_bg to
 * 2131231737 for movie_widget_empty_pic. They are listed here grouped by screen area rather than
 * in value order.
 */
package movie.res;

/**
 * 此处定义用到的drawable id
 */
public final class MovieDrawables {
    public static final int movie_banner_active_button_bg = 2131231698;
    public static final int movie_banner_active_card_bg = 2131231699;
    public static final int movie_banner_arrow_right = 2131231700;
    public static final int movie_banner_white_bg = 2131231701;
    /**
     * Listed among the banner entries, but its value falls just before the movie_top_* entries,
     * since movie_tip sorts after movie_list and before movie_top.
     */
    public static final int movie_tip_bg = 2131231734;
    public static final int movie_entry_arrow_down = 2131231716;
    public static final int movie_list_immerse_icon = 2131231730;
    public static final int movie_list_collect_guide_header = 2131231729;
    public static final int movie_top_small_entry_bg = 2131231736;

    public static final int movie_widget_empty_pic = 2131231737;

    public static final int movie_detail_play_time_line = 2131231715;
    public static final int movie_detail_play_seekbar_touch = 2131231713;
    public static final int movie_detail_play_seekbar_touch_thumb = 2131231714;

    public static final int movie_list_speed_option_16dp_bg = 2131231731;
    public static final int movie_list_catalog_speed_button_bg = 2131231727;
    public static final int movie_list_catalog_speed_button = 2131231726;

    public static final int movie_list_catalog_item_mark_pay = 2131231722;
    public static final int movie_list_catalog_item_mark_deleted = 2131231721;
    public static final int movie_list_catalog_item_mark_purchased = 2131231723;
    public static final int movie_list_catalog_item_bg = 2131231720;
    public static final int movie_list_catalog_window_bg = 2131231728;

    public static final int movie_list_catalog_item_tag_unlock = 2131231725;
    public static final int movie_list_catalog_item_tag_lock = 2131231724;
    public static final int movie_list_catalog_footer_button_collected = 2131231718;
    public static final int movie_list_catalog_footer_button_uncollect = 2131231719;
    public static final int movie_list_catalog_footer_bg = 2131231717;
    public static final int movie_top_bar_item_bg = 2131231735;


    public static final int movie_detail_ad_footer_background = 2131231702;
    public static final int movie_detail_play_icon =2131231712;

    public static final int movie_detail_block_emotion_bad= 2131231703;


    /**
     * The opt_collect, opt_like and opt_share names also appear in MovieIds with different values,
     * so a drawable constant here cannot stand in for the view id of the same name.
     */
    public static final int movie_detail_opt_collect = 2131231704;
    public static final int movie_detail_opt_collect_selected = 2131231705;
    public static final int movie_detail_opt_collect_unselect = 2131231706;
    public static final int movie_detail_opt_collect_unselect_breathe = 2131231707;

    public static final int movie_detail_opt_like = 2131231708;
    public static final int movie_detail_opt_like_selected = 2131231709;
    public static final int movie_detail_opt_like_unselect = 2131231710;

    public static final int movie_detail_opt_share = 2131231711;

}
