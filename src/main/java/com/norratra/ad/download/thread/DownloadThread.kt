package com.norratra.ad.download.thread

import com.norratra.ad.download.part.DownloadPartInfo

/** What a thread of a download fills: its part of the file. */
open class DownloadThreadInfo(val info: DownloadPartInfo)

/**
 * A thread of a download (DownloadManager's transfer of one response), done when its part is
 * written; next is the thread that goes on after it, if any.
 */
class DownloadThread(info: DownloadPartInfo) : DownloadThreadInfo(info) {

    @Volatile
    var done: Boolean = false

    var next: DownloadThread? = null
}
