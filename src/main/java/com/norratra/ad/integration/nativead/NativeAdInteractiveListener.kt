package com.norratra.ad.integration.nativead

/**
 * The host's listener of a native ad's interaction (NativeAdInteractiveType): shown, done by the
 * user, and its animation finished.
 */
interface NativeAdInteractiveListener {
    fun onInteractiveExpose()

    fun onInteractiveSuccess()

    fun onInteractiveAnimatorComplete()
}
