/*
 * Re-exports drawable resource ids from R.drawable as constants of this class, one per drawable
 * and each with the same name as its resource, so ad code can refer to them through one holder.
 * Because every value is read from R.drawable, renaming or deleting a drawable breaks compilation
 * here, and a new drawable needs its own line.
 */
package ad;

public final class AdDrawableRes {
    /**
     * Spellings such as narmal follow the resource names and must stay identical to them, or the
     * R.drawable reference no longer resolves.
     */
    public static final int app_splash_logo_narmal = R.drawable.app_splash_logo_narmal;
    public static final int app_splash_logo_small = R.drawable.app_splash_logo_small;
    public static final int bg_ad_flag = R.drawable.bg_ad_flag;
    public static final int bg_linear_gradient_bottom_mask = R.drawable.bg_linear_gradient_bottom_mask;
    public static final int bg_oval_border = R.drawable.bg_oval_border;
    public static final int bg_setting_title = R.drawable.bg_setting_title;
    public static final int icon_up_scroll = R.drawable.icon_up_scroll;
    public static final int movie_recommend_card_ad_btn_shake_bg = R.drawable.movie_recommend_card_ad_btn_shake_bg;
    public static final int movie_recommend_card_ad_flag_bg = R.drawable.movie_recommend_card_ad_flag_bg;
    public static final int novel_ad_empty_icon = R.drawable.novel_ad_empty_icon;
    public static final int novel_ad_lock_icon = R.drawable.novel_ad_lock_icon;
    public static final int novel_ad_lock_reward_content_mask_bg = R.drawable.novel_ad_lock_reward_content_mask_bg;
    public static final int novel_ad_lock_watch_ad_button_bg = R.drawable.novel_ad_lock_watch_ad_button_bg;
    public static final int novel_ad_mid_insert_content_bg = R.drawable.novel_ad_mid_insert_content_bg;
    public static final int novel_ad_patch_ad_tag_bg = R.drawable.novel_ad_patch_ad_tag_bg;
    public static final int novel_ad_patch_bg = R.drawable.novel_ad_patch_bg;
    public static final int novel_ad_patch_close = R.drawable.novel_ad_patch_close;
    public static final int novel_ad_patch_watch_ad_button_bg = R.drawable.novel_ad_patch_watch_ad_button_bg;
    public static final int novel_ad_text_mask_bg = R.drawable.novel_ad_text_mask_bg;
    public static final int option_button_bg = R.drawable.option_button_bg;
    /**
     * The four splash_skip constants are separate ids; this class only holds them and chooses
     * none.
     */
    public static final int splash_skip_circle = R.drawable.splash_skip_circle;
    public static final int splash_skip_click = R.drawable.splash_skip_click;
    public static final int splash_skip_normal = R.drawable.splash_skip_normal;
    public static final int splash_skip_rectangle = R.drawable.splash_skip_rectangle;
    public static final int volume_off = R.drawable.volume_off;
    public static final int volume_on = R.drawable.volume_on;
}
