package res;

import cn.zenrevik.tingshu.lite.R;

/**
 * Drawable ids (the login pieces, the play history, the native ad's voice switch), as the app's R
 * holds them.
 */
public final class DrawableRes {
    public static final int half_login_bg = R.drawable.half_login_bg;

    // The mine tab's play history.
    public static final int hist_movie_placeholder_bg = R.drawable.hist_movie_placeholder_bg;
    public static final int hist_novel_placeholder_bg = R.drawable.hist_novel_placeholder_bg;
    public static final int bg_play_list_item_corner = R.drawable.bg_play_list_item_corner;
    public static final int bg_play_list_item_off_corner = R.drawable.bg_play_list_item_off_corner;

    // The ad SDK's world cup card.
    public static final int tme_ad_world_cup_close = R.drawable.tme_ad_world_cup_close;

    // The native ad's voice switch, on and muted.
    public static final int tme_ad_voice = R.drawable.tme_ad_voice;
    public static final int tme_ad_voice_mute = R.drawable.tme_ad_voice_mute;

    private DrawableRes() {
    }
}
