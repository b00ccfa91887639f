package com.norratra.ad.integration

/**
 * Told when an ad's video has been cached ahead of showing, or why it could not be.
 */
interface TMEVideoPreloadListener {
    fun onVideoCache()

    fun onVideoCacheFailed(errorCode: Int, errorMsg: String)
}
