package com.norratra.ad.download.cache

import java.io.File
import java.util.LinkedList

/**
 * The video cache's limits, as LruTouchTask trims a cache folder by them: its files, least
 * recently used first, and the size the folder is kept under.
 */
object AppRuntime {

    /** Bytes a cache folder keeps at most. */
    @JvmField
    var maxCacheSize: Long = 500L * 1024 * 1024

    /** The folder's files, oldest modified first (a LinkedList, as LruTouchTask takes it). */
    fun listCacheFiles(dir: File): List<File> =
        LinkedList(dir.listFiles()?.filter { it.isFile }?.sortedBy { it.lastModified() } ?: emptyList())
}
