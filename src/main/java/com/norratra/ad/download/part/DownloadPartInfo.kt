package com.norratra.ad.download.part

/**
 * The bytes from start up to end (not included) of a file that one download thread fills: how many
 * of them it has written (finished) and whether it got them all (complete).
 */
class DownloadPartInfo(val start: Long, val end: Long) {

    @Volatile
    var finished: Long = 0L

    @Volatile
    var complete: Boolean = false
}
