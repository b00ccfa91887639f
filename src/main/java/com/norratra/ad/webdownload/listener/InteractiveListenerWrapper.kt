/*
 * Forwards each interactive callback to an optional delegate, posting it to the main thread so
 * that callers may fire events from any thread.
 */
package com.norratra.ad.webdownload.listener

import com.norratra.ad.common.util.view.ViewUtils
import com.norratra.ad.integration.nativead.NativeAdInteractiveListener

class InteractiveListenerWrapper(
    val delegate: NativeAdInteractiveListener?
) : NativeAdInteractiveListener {
    override fun onInteractiveAnimatorComplete() {
        // The null check runs inside the posted block, so a null delegate still posts an empty
        // task.
        ViewUtils.runOnMainThread {
            delegate?.onInteractiveAnimatorComplete()
        }
    }

    override fun onInteractiveExpose() {
        ViewUtils.runOnMainThread {
            delegate?.onInteractiveExpose()
        }
    }

    override fun onInteractiveSuccess() {
        ViewUtils.runOnMainThread {
            delegate?.onInteractiveSuccess()
        }
    }
}
