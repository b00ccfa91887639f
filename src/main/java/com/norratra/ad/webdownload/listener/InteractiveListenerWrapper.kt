package com.norratra.ad.webdownload.listener

import com.norratra.ad.platform.ui.utils.ViewUtils
import com.norratra.ad.integration.nativead.NativeAdInteractiveListener

/**
 * Every callback is posted to the UI thread; with a null delegate the post still happens and then
 * does nothing.
 */
class InteractiveListenerWrapper(
    val delegate: NativeAdInteractiveListener?
) : NativeAdInteractiveListener {
    override fun onInteractiveAnimatorComplete() {
        ViewUtils.runOnUiThread {
            delegate?.onInteractiveAnimatorComplete()
        }
    }

    override fun onInteractiveExpose() {
        ViewUtils.runOnUiThread {
            delegate?.onInteractiveExpose()
        }
    }

    override fun onInteractiveSuccess() {
        ViewUtils.runOnUiThread {
            delegate?.onInteractiveSuccess()
        }
    }
}
