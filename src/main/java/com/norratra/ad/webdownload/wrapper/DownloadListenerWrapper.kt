/*
 * Forwards download progress and state changes to the host's download listener, each through
 * ViewUtils.runOnMainThread. The delegate may be null, and it is checked inside each block, so in
 * that case every call is dropped.
 */
package com.norratra.ad.webdownload.wrapper

import com.norratra.ad.common.util.view.ViewUtils
import com.norratra.ad.integration.TMEDownloadListener

/**
 * Hands the host's download listener every callback on the main thread.
 */
class DownloadListenerWrapper(
    val delegate: TMEDownloadListener?
) : TMEDownloadListener {
    /**
     * progress is passed on unchanged, with no range check here.
     */
    override fun onDownloadActive(progress: Int) {
        ViewUtils.runOnMainThread {
            delegate?.onDownloadActive(progress)
        }
    }

    override fun onDownloadPaused() {
        ViewUtils.runOnMainThread {
            delegate?.onDownloadPaused()
        }
    }

    override fun onDownloadFailed() {
        ViewUtils.runOnMainThread {
            delegate?.onDownloadFailed()
        }
    }

    override fun onDownloadFinished() {
        ViewUtils.runOnMainThread {
            delegate?.onDownloadFinished()
        }
    }
}
