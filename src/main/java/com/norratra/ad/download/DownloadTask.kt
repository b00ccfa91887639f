package com.norratra.ad.download

import java.io.File

/**
 * One file for DownloadManager: where it goes (dir/fileName) and where it comes from (url), with
 * how it is fetched.
 *
 * @param needRename write to "fileName.temp" and rename when complete (false: write the file
 *   directly, as a proxy that reads it while it grows needs)
 * @param progressStep the least progress (percent) between two onProgress calls; 0 for each chunk
 * @param offset the byte the download starts at
 * @param supportRange resume a left-over temp file with a Range request
 * @param minDownloadSize bytes after which a partial download counts as available
 * @param videoDuration, preloadMs, strategyEnabled, posId, minInitialPlaybackData,
 *   videoSectionTime, videoPreloadTime the video preload values of the ad the file belongs to
 * @param allowPartial call onPartialDownloadCompleted once minDownloadSize bytes are there
 * @param fromProxy the task was started by the local video proxy (without needRename it writes
 *   "fileName.download", renamed when complete)
 * @param multiNetworkEnable how many files of a batch (DownloadManager.enqueue) load at once; 0
 *   for no limit
 */
class DownloadTask(
    val dir: File,
    val fileName: String,
    val url: String,
    val needRename: Boolean = true,
    val progressStep: Double = 0.0,
    val offset: Long = 0L,
    val supportRange: Boolean = true,
    val minDownloadSize: Long = 102400L,
    val videoDuration: Long = 0L,
    val preloadMs: Long = 0L,
    val strategyEnabled: Boolean = false,
    val posId: String? = null,
    val minInitialPlaybackData: Long = 0L,
    val videoSectionTime: Int = 0,
    val videoPreloadTime: Int = 0,
    val allowPartial: Boolean = false,
    val fromProxy: Boolean = false,
    val multiNetworkEnable: Int = 0
) {
    /** The finished file. */
    val filePath: String
        get() = File(dir, fileName).absolutePath

    /** The file being written while the task runs. */
    val tempFile: File
        get() = when {
            needRename -> File(dir, "$fileName.temp")
            fromProxy -> File(dir, "$fileName.download")
            else -> File(dir, fileName)
        }
}
