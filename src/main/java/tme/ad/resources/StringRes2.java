package tme.ad.resources;

import com.norratra.ad.core.R;

/**
 * The ad SDK's texts that its views read by id.
 */
public final class StringRes2 {
    public static final int tme_ad_common_loading_text = R.string.tme_ad_common_loading_text;

    private StringRes2() {
    }
}
