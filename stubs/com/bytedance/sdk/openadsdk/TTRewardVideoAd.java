// Stand-in for the Pangle (ByteDance) ad SDK's loaded rewarded video,
// com.bytedance.sdk.openadsdk.TTRewardVideoAd (the stand-in's requester never hands one out).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public interface TTRewardVideoAd {
    void showRewardVideoAd(Activity activity);
}
