package tme.ad.resources;

import com.norratra.ad.core.R;

/**
 * The ad SDK's drawables that its views set by id.
 */
public final class DrawableRes2 {
    public static final int tme_ad_ic_loading = R.drawable.tme_ad_ic_loading;
    public static final int tme_ad_close_bold = R.drawable.tme_ad_close_bold;
    public static final int tme_ad_feed_logo_close = R.drawable.tme_ad_feed_logo_close;

    private DrawableRes2() {
    }
}
