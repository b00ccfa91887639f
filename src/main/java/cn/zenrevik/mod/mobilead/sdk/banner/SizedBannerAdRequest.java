package cn.zenrevik.mod.mobilead.sdk.banner;

import cn.zenrevik.mod.mobilead.longaudio.ad.banner.BannerAds;
import cn.zenrevik.mod.mobilead.longaudio.bean.AdPost;

/** A banner request whose size the page gives (in pixels; a height of 0 lets the ad choose it). */
public abstract class SizedBannerAdRequest extends BannerAds.BannerAdRequest {

    public SizedBannerAdRequest(AdPost post, BannerAdListener listener) {
        super(post, listener);
    }

    public abstract int getWidth();

    public abstract int getHeight();
}
