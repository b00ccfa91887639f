package com.norratra.ad.integration.nativead

import android.graphics.Bitmap

/**
 * The host's extra callbacks of a native ad, each optional: the kind of click, the video's play
 * steps, the video's last frame and a click on the ad's reward-ad entry.
 */
open class TMEADExtCallBack {
    open fun postAdClickType(clickType: Int) {}

    open fun videoPlayCallBack(action: String?, map: Map<String, Any>) {}

    open fun getVideoLastFrame(videoName: String?, videoFrame: Bitmap?) {}

    open fun onClickShowRewardAd() {}
}
