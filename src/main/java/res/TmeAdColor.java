package res;

import cn.zenrevik.tingshu.lite.R;

/** The ad SDK's colours that its views read by id (the cyclic banner's dots). */
public final class TmeAdColor {
    public static final int tme_ad_white_50_opacity = R.color.tme_ad_white_50_opacity;

    private TmeAdColor() {
    }
}
