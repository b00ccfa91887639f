/*
 * Forwards the extra ad callbacks (click type, video play action, last video frame, reward-ad
 * click) to the host through ViewUtils.runOnMainThread. The delegate may be null, and it is
 * checked inside each block, so with none every call is dropped.
 */
package com.norratra.ad.webdownload.wrapper

import android.graphics.Bitmap
import com.norratra.ad.common.util.view.ViewUtils
import com.norratra.ad.integration.nativead.TMEADExtCallBack

/**
 * Hands the host's extra callbacks every call on the main thread.
 */
class ExtCallBackWrapper(
    val delegate: TMEADExtCallBack?
) : TMEADExtCallBack() {
    override fun postAdClickType(clickType: Int) {
        ViewUtils.runOnMainThread {
            delegate?.postAdClickType(clickType)
        }
    }

    override fun videoPlayCallBack(action: String?, map: Map<String, Any>) {
        ViewUtils.runOnMainThread {
            delegate?.videoPlayCallBack(action, map)
        }
    }

    /**
     * A null name or frame is passed on as it is, not filtered, and the Bitmap is handed over as
     * received.
     */
    override fun getVideoLastFrame(videoName: String?, videoFrame: Bitmap?) {
        ViewUtils.runOnMainThread {
            delegate?.getVideoLastFrame(videoName, videoFrame)
        }
    }

    override fun onClickShowRewardAd() {
        ViewUtils.runOnMainThread {
            delegate?.onClickShowRewardAd()
        }
    }
}
