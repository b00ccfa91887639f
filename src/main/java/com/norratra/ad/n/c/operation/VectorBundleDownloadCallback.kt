package com.norratra.ad.n.c.operation

import com.norratra.ad.download.DownloadError
import com.norratra.ad.download2.DownloadListener2
import com.norratra.ad.log.Logger2
import com.norratra.ad.operation.config.OperationSplashConfig

/**
 * The download of a splash position's VectorLayout card (OperationSplashConfigFetcher): once the
 * card is there, the position's config names it (vlCardId); a failed download leaves the old card.
 */
internal class VectorBundleDownloadCallback(
    private val config: OperationSplashConfig,
    private val cardId: String
) : DownloadListener2 {

    override fun onPartialDownloadCompleted(taskId: Long, percent: Int, downloadBytes: Long) {
    }

    override fun onFailed(error: DownloadError) {
        Logger2.info("OperationSplashPreloader", "vl card $cardId download failed: $error")
    }

    override fun onCanceled() {
    }

    override fun onCompleted() {
        Logger2.info("OperationSplashPreloader", "vl card $cardId downloaded")
        config.vlCardId = cardId
    }
}
