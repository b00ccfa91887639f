package com.norratra.ad.integration.nativead

import android.graphics.Bitmap

/**
 * The host's extra callbacks of a native ad, each optional: the kind of click, the video's play
 * steps, the video's last frame, a click on the ad's reward-ad entry, the size a VL template laid
 * out at, and whether the host lets a style float a view over its page (true unless it says no).
 */
open class TMEADExtCallBack {
    open fun postAdClickType(clickType: Int) {}

    open fun videoPlayCallBack(action: String?, map: Map<String, Any>) {}

    open fun getVideoLastFrame(videoName: String?, videoFrame: Bitmap?) {}

    open fun onClickShowRewardAd() {}

    /** The user switched the ad's voice icon: muted or not. */
    open fun onClickVoiceIcon(mute: Boolean) {}

    open fun onVlLayoutParams(width: Int, height: Int) {}

    open fun canShowFloatView(): Boolean = true
}
