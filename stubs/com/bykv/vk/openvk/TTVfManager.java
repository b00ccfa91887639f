// Stand-in for the Pangle ad SDK's ad manager, com.bykv.vk.openvk.TTVfManager: makes loaders, and
// the bidding token that a request to the ad server carries (the ad service is outside the
// program, so there is none: empty).
package com.bykv.vk.openvk;

import android.content.Context;

public class TTVfManager {
    public TTVfNative createVfNative(Context context) {
        return new TTVfNative(context);
    }

    public String getBiddingToken(VfSlot slot, boolean isBidding, int adType) {
        return "";
    }
}
