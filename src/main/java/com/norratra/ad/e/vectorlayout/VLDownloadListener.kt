/*
 * Finishes a VL card download for one position. When the download completes, it records the new
 * card id for that position and reports true to the optional callback. It also removes the card
 * file the position used before, when that card differs. Every other download event is ignored.
 */
package com.norratra.ad.e.vectorlayout

import android.webkit.ValueCallback
import com.norratra.ad.log.Logger2
import com.norratra.ad.common.util.view.ViewUtils
import com.norratra.ad.download.DownloadError
import com.norratra.ad.download2.DownloadListener2
import java.io.File

internal class VLDownloadListener(
    private val vectorLayoutUrl: String,
    private val posId: String,
    private val cardId: String,
    private val callback: ValueCallback<Boolean>?,
    private val cachedCardId: String,
    private val file: File
) : DownloadListener2 {
    override fun onStarted() {
    }

    override fun onConnecting() {
    }

    override fun onConnected(total: Long, isRangeSupport: Boolean, isPartialDownload: Boolean) {
    }

    override fun onProgress(finished: Long, total: Long, progress: Int) {
    }

    override fun onPartialDownloadCompleted(
        finished: Long,
        realPartPreDownloadStrategy: Int,
        totalSize: Long
    ) {
    }

    override fun onFailed(error: DownloadError) {
    }

    override fun onPaused() {
    }

    override fun onCanceled() {
    }

    override fun onCompleted() {
        Logger2.info("VLUtil", "downloadVLIfNeed onCompleted $vectorLayoutUrl ")
        VLUtil.cacheDb.putString(posId, cardId)
        callback?.onReceiveValue(true)
        // When the ids match, file is the path just downloaded to, so it is kept. Otherwise it is
        // the replaced card and is deleted on the posted thread.
        if (cardId != cachedCardId) ViewUtils.post { file.delete() }
    }

}
