package com.norratra.ad.webdownload.wrapper

import com.norratra.ad.common.util.view.ViewUtils
import com.norratra.ad.integration.TMEVideoPreloadListener

/**
 * Hands the host's video preload listener its answer on the main thread.
 */
class VideoPreloadListenerWrapper(
    val delegate: TMEVideoPreloadListener?
) : TMEVideoPreloadListener {
    override fun onVideoCache() {
        ViewUtils.runOnMainThread {
            delegate?.onVideoCache()
        }
    }

    override fun onVideoCacheFailed(errorCode: Int, errorMsg: String) {
        ViewUtils.runOnMainThread {
            delegate?.onVideoCacheFailed(errorCode, errorMsg)
        }
    }
}
