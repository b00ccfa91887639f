/*
 * Copies drawable resource ids from the ad core module's generated R class into public constants,
 * so the ad views in this package can set images through one holder. Each value is read from R
 * when the class initializes, and renaming or removing one of these drawables stops the class
 * compiling.
 */
package tme.ad.resources;

import com.norratra.ad.core.R;

/**
 * The ad SDK's drawables that its views set by id.
 */
public final class DrawableRes2 {
    public static final int tme_ad_ic_loading = R.drawable.tme_ad_ic_loading;
    public static final int tme_ad_close_bold = R.drawable.tme_ad_close_bold;
    public static final int tme_ad_feed_logo_close = R.drawable.tme_ad_feed_logo_close;
    public static final int tme_ad_action_button_arrow = R.drawable.tme_ad_action_button_arrow;
    public static final int tme_ad_ad_logo_with_close = R.drawable.tme_ad_ad_logo_with_close;
    public static final int tme_ad_icon_gold_yellow = R.drawable.tme_ad_icon_gold_yellow;
    public static final int tme_ad_feed_card_btn_bg_orange_new = R.drawable.tme_ad_feed_card_btn_bg_orange_new;
    public static final int tme_ad_feed_card_btn_bg_white_trans_new = R.drawable.tme_ad_feed_card_btn_bg_white_trans_new;

    /**
     * The mute and unmute icons, as a plain pair and a pair with the kugoo suffix.
     */
    public static final int tme_ad_icn_mute = R.drawable.tme_ad_icn_mute;
    public static final int tme_ad_icn_unmute = R.drawable.tme_ad_icn_unmute;
    public static final int tme_ad_icn_mute_kugoo = R.drawable.tme_ad_icn_mute_kugoo;
    public static final int tme_ad_icn_unmute_kugoo = R.drawable.tme_ad_icn_unmute_kugoo;
    public static final int tme_ad_mask_ad_close = R.drawable.tme_ad_mask_ad_close;

    /**
     * Only static ids, so no instances.
     */
    private DrawableRes2() {
    }
}
