package com.norratra.ad.nativead.adload.exposure.midcard

/**
 * Told when a video ad's mid card (the card shown over the video while it plays) is exposed and
 * when it hides; a style presenter takes it through AdDelegate.setAdCallback.
 */
interface MidcardCallback {
    fun onMidcardExpose()

    fun onMidcardHide()
}
