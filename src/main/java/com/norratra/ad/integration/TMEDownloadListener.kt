package com.norratra.ad.integration

/**
 * The host's listener of an ad's app download: progress in percent, then paused, failed or
 * finished.
 */
interface TMEDownloadListener {
    fun onDownloadActive(progress: Int) {}

    fun onDownloadPaused() {}

    fun onDownloadFailed() {}

    fun onDownloadFinished() {}

    fun onIdle() {}

    fun onInstalled(fileName: String, appName: String) {}
}
