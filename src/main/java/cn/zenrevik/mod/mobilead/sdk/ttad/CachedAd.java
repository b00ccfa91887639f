package cn.zenrevik.mod.mobilead.sdk.ttad;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

/**
 * A loaded ad kept in {@link TTUtils}' cache by slot, with the request's query so that it can be
 * loaded again when the ad type changes.
 */
class CachedAd {
    final String slotId;
    final String params;
    final TTRewardVideoAd ad;

    CachedAd(String slotId, String params, TTRewardVideoAd ad) {
        this.slotId = slotId;
        this.params = params;
        this.ad = ad;
    }
}
