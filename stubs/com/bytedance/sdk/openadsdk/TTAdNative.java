// Stand-in for the Pangle (ByteDance) ad SDK's requester, com.bytedance.sdk.openadsdk.TTAdNative:
// with no ad service here, every rewarded-video request is answered "no ad" (code 20001).
package com.bytedance.sdk.openadsdk;

public class TTAdNative {
    public static final int CODE_NO_AD = 20001;

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        listener.onError(CODE_NO_AD, "no ad");
    }
}
