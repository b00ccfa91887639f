package com.norratra.ad.nativecache

/**
 * The download side of a native ad: its media's preload (success, or failure with a code and a
 * message) and the app download's state.
 */
interface AdDownloadCallback {
    fun onPreloadSuccess()

    fun onPreloadFailed(code: Int, errorMsg: String)

    fun onDownloadActive(progress: Int)

    fun onDownloadPaused()

    fun onDownloadFailed()

    fun onDownloadFinished()
}
