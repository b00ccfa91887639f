/*
 * Starts one zip download through the unified download library. It clears any old file at the
 * target path, creates the parent directory, picks a speed cap from the requested priority and
 * remote config, and forwards fail, progress and success events to an optional listener.
 * Exceptions during setup are caught and reported as a failure. The instance fields hold the start
 * time and received size of whichever download wrote them last, so downloads sharing one instance
 * overwrite each other.
 */
package com.lordaren.modular.common.daltelix

import com.tencent.component.utils.LogUtil
import com.tencent.libunifydownload.DownloadInterface
import com.tencent.libunifydownload.IDownloadEvent
import com.tencent.libunifydownload.TaskIdObj
import com.tencent.libunifydownload.TaskInfo
import com.tencent.libunifydownload.TaskParam
import com.lordaren.modular.common.base.util.StringUtil2
import java.io.File
import wns.client.WnsConfigManager

class ZipDownloader {

    /**
     *记录上次下载接收到的包的大小
     */
    private var downloadedSize = 0L

    /**
     *记录上次开始下载的时间戳
     */
    var startTime = -1L

    fun startDownload(
            resKey: String,
            zipUrl: String,
            zipPath: String,
            speedLimit: TaskParam.TaskPriority,
            listener: ZipDownloadListener?
    ): Boolean {

        LogUtil.g(TAG, "startDownLoad：speedLimit =  " + speedLimit + ", url = " + zipUrl)
        try {
            // Any existing file at zipPath is deleted first, so the download writes to a fresh
            // path.
            val zipFile = File(zipPath)
            if (zipFile.exists()) {
                LogUtil.g(TAG, "startDownLoad：zip file exist，delete")
                zipFile.delete()
            }
            val rootFile = zipFile.parentFile
            if (rootFile != null && !rootFile.exists()) {
                LogUtil.g(TAG, "startDownLoad：create root file ")
                rootFile.mkdirs()
            }
            startTime = System.currentTimeMillis()

            // The cap is the config value times 1024, so the normal default 1800 gives 1843200 and
            // the low default 500 gives 512000. High priority passes -1, and any other priority
            // falls back to the normal cap.
            val downloadSpeedLimit = when (speedLimit) {
                // 高优先级 不限速
                TaskParam.TaskPriority.TASK_PRIOTITY_HIGH -> -1
                // 正常速度
                TaskParam.TaskPriority.TASK_PRIOTITY_NORMAL -> getNormalSpeedLimit() * 1024
                // 低速度
                TaskParam.TaskPriority.TASK_PRIOTITY_LOW -> getLowSpeedLimit() * 1024
                else -> getNormalSpeedLimit() * 1024
            }

            // The library task priority is always HIGH; the requested priority only chooses
            // maxDownloadSpeed.
            val param = TaskParam.Builder()
                    .url(zipUrl)
                    .taskTag("ZipDownloader")
                    .filePath(zipPath)
                    .priority(TaskParam.TaskPriority.TASK_PRIOTITY_HIGH)
                    .maxDownloadSpeed(downloadSpeedLimit.toLong())
                    .build()

            val event = object : IDownloadEvent {
                override fun onDownloadFail(l: Long, info: TaskInfo?, i: Int) {
                    report(true, false, "zipdownload", zipUrl)

                    listener?.onDownloadFail(zipUrl)

                    LogUtil.g(
                            TAG,
                            "startDownLoad UnifyDownload：onDownloadFailed :" + zipUrl
                                    + ", retryCount = "
                    )
                }

                // A null info counts as 0 bytes, and the fraction v is scaled to a percentage, so
                // 0.42 becomes about 42.
                override fun onDownloadProgress(l: Long, info: TaskInfo?, v: Double) {
                    val entity: Long = info?.downloadSize ?: 0
                    downloadedSize = entity
                    listener?.onDownloadProgress(zipUrl, entity, v.toFloat() * 100)
                }

                override fun onDownloadSuccess(l: Long, info: TaskInfo?) {
                    LogUtil.g(
                            TAG,
                            "startDownLoad UnifyDownload：succeed:$zipUrl"
                    )
                    report(true, true, "zipdownload", zipUrl)
                    listener?.onDownloadSuccess(zipUrl)
                }

            }
            val counts = TaskIdObj()
            // The begin result is only logged, and later outcomes arrive through the event
            // callbacks above.
            val result = DownloadInterface.beginDownload(param, event, counts)
            LogUtil.g(TAG, "result $result")
        } catch (e: Exception) {
            LogUtil.g(TAG, "startDownLoad：Exception , " + "e = " + e.message)
            listener?.onDownloadFail(zipUrl)
        }
        return true
    }

    private fun report(hasDownloaded: Boolean, isSuccess: Boolean, fileId: String, url: String) {
    }

    /**
     * Reads the low cap from remote config. An empty value, or one that toInt cannot parse such as
     * "abc", gives 500, while any parsed number, even zero or negative, is used as it is.
     */
    fun getLowSpeedLimit(): Int {
        var lowSpeedLimit = 500
        val lowSpeedLimitString = WnsConfigManager.getString(DOWNLOAD_CONFIG_KEY, LOW_SPEED_KEY)
        if (StringUtil2.isEmpty(lowSpeedLimitString)) {
            return lowSpeedLimit
        }
        try {
            if (lowSpeedLimitString != null) {
                lowSpeedLimit = lowSpeedLimitString.toInt()
            }
        } catch (e: Exception) {
            lowSpeedLimit = 500
        }
        return lowSpeedLimit
    }

    /**
     * Follows the same parsing rules as the low cap, with 1800 as the default.
     */
    fun getNormalSpeedLimit(): Int {
        var normalSpeedLimit = 1800
        val normalSpeedLimitString =
            WnsConfigManager.getString(DOWNLOAD_CONFIG_KEY, NORMAL_SPEED_KEY)
        if (StringUtil2.isEmpty(normalSpeedLimitString)) {
            return normalSpeedLimit
        }
        try {
            if (normalSpeedLimitString != null) {
                normalSpeedLimit = normalSpeedLimitString.toInt()
            }
        } catch (e: Exception) {
            normalSpeedLimit = 1800
        }
        return normalSpeedLimit
    }

    interface ZipDownloadListener {
        fun onDownloadFail(zipUrl: String)
        fun onDownloadSuccess(zipUrl: String)
        fun onDownloadProgress(zipUrl: String, downloadedSize: Long, progress: Float)
    }

    companion object ZipDownloaderCompanion {
        const val TAG = "__DalteLix_ZipDownloader"

        const val DOWNLOAD_CONFIG_KEY = "DownloadSpeedLimit"

        const val LOW_SPEED_KEY = "LowKbPerSecond"

        const val NORMAL_SPEED_KEY = "NormalKbPerSecond"
    }
}
