package com.norratra.ad.download

import java.io.File

/**
 * A download's file (dir/name) and url, with the lengths its connections told: contentLength the
 * file's (Long.MIN_VALUE while unknown), responseLength the last response's (Long.MIN_VALUE when
 * that was neither 200 nor 206).
 */
class DownloadInfo(val name: String, val url: String, val dir: File) {

    @Volatile
    var contentLength: Long = Long.MIN_VALUE

    @Volatile
    var responseLength: Long = 0L
}
