/*
 * Starts a high-priority download of one evvivo bundle zip to a given file path, then reports how
 * it went. The URL is the bundle's own path when that is non-empty; otherwise it is built from the
 * project name, the version and the debug server setting. Each download gets its own event object.
 * That object passes success or failure to the caller's listener and then sends a download report
 * to EvvivoReporter.
 */
package app.evvivo.adapter

import com.tencent.component.utils.LogUtil
import com.tencent.kg.evvivo.loader.ZenroDorBundleInfo
import com.tencent.libunifydownload.DownloadInterface
import com.tencent.libunifydownload.IDownloadEvent
import com.tencent.libunifydownload.TaskIdObj
import com.tencent.libunifydownload.TaskInfo
import com.tencent.libunifydownload.TaskParam
import com.lordaren.modular.component.evvivo.EvvivoReporter
import debug.settings.DebugSettings
import app.transport.ServerConfig
import evvivo.adapter.BundleDownloader
import evvivo.download.DownloadResultListener
import java.lang.ref.WeakReference

/**
 * bundle包下载，zip包下载
 */
internal object BundleDownloadAdapter : BundleDownloader {

    override fun startDownload(
        zenroDorBundleInfo: ZenroDorBundleInfo,
        bundleSavePath: String,
        downloadResultListener: DownloadResultListener,
        ignoreVersionCheck: Boolean,
        ignoreForceUpdate: Boolean
    ) {
        // DebugPath有值时，从制定的地址拉去bundle包
        val bundleUrl = if (zenroDorBundleInfo.path.isNotEmpty()) {
            zenroDorBundleInfo.path
        } else {
            // For example, projectName "demo" and version "3" on the default server give
            // static.example/build/evvivo/demo/demo_3_android.zip.
            buildDownloadUrl(zenroDorBundleInfo)
        }

        LogUtil.i(TAG, "startDownload, $bundleUrl")
        val taskIdObj = TaskIdObj()
        val taskBuilder = TaskParam.Builder()
            .url(bundleUrl)
            .taskTag(TAG)
            .filePath(bundleSavePath)
            .priority(TaskParam.TaskPriority.TASK_PRIOTITY_HIGH)
        val taskParam = taskBuilder.build()
        val downloadEvent = BundleDownloadEvent(downloadResultListener, zenroDorBundleInfo, bundleUrl)
        // The result code and the task id written into taskIdObj are only logged or dropped here.
        // This object keeps no handle to the running task.
        val result = DownloadInterface.beginDownload(taskParam, downloadEvent, taskIdObj)
        LogUtil.i(TAG, "result $result")
    }

    private class BundleDownloadEvent(
        downloadResultListener: DownloadResultListener,
        val info: ZenroDorBundleInfo,
        val url: String
    ) : IDownloadEvent {

        /**
         * The listener is held only weakly. If it is gone by callback time, the notice is skipped,
         * but the report below is still sent.
         */
        private val listenerRef = WeakReference(downloadResultListener)
        override fun onDownloadSuccess(iTaskId: Long, iTaskInfo: TaskInfo) {
            LogUtil.d(TAG, "onDownloadSucceed")
            listenerRef.get()?.onDownloadSucceed()
            // A success is reported with code 0. The cost time is the task's end time minus its
            // start time, and the downloaded file size goes into the extraCostTime slot.
            EvvivoReporter.evvivoDownloadBundleReport(
                zenroDorBundleInfo = info,
                code = 0,
                httpCode = iTaskInfo.httpStatus,
                downloadUrl = url,
                costTime = iTaskInfo.endTime - iTaskInfo.startTime,
                extraCostTime = iTaskInfo.fileSize
            )
        }

        override fun onDownloadFail(iTaskId: Long, iTaskInfo: TaskInfo, code: Int) {
            LogUtil.d(TAG, "onDownloadFailed ${iTaskInfo.httpStatus}, code $code")
            listenerRef.get()?.onDownloadFailed(code, url)
            // On failure, the HTTP status is reported as the code instead of the library's code
            // argument, and extraCostTime is fixed at 0.
            EvvivoReporter.evvivoDownloadBundleReport(
                zenroDorBundleInfo = info,
                code = iTaskInfo.httpStatus,
                httpCode = iTaskInfo.httpStatus,
                downloadUrl = url,
                costTime = iTaskInfo.endTime - iTaskInfo.startTime,
                extraCostTime = 0L
            )
        }
    }

    /**
     * 构建下载资源地址
     */
    fun buildDownloadUrl(evvivoBundleInfo: ZenroDorBundleInfo): String {
        val serverSetting: Int = DebugSettings.getServerSetting()

        // Any server setting other than DEFAULT goes through the gateway proxy, with the numeric
        // setting appended as the env query value.
        return if (serverSetting == ServerConfig.Environment2.DEFAULT.getCode()) {
            "https://static.example/build/evvivo/${evvivoBundleInfo.projectName}/${evvivoBundleInfo.projectName}_${evvivoBundleInfo.version}_android.zip"
        } else {
            "https://gateway.example/proxy/static.example/build/evvivo/${evvivoBundleInfo.projectName}/${evvivoBundleInfo.projectName}_${evvivoBundleInfo.version}_android.zip?env=$serverSetting"
        }
    }

    /**
     * Used both as the log tag and as the download task's tag.
     */
    private const val TAG = "EvvivoBundleDownloadAdapter"
}
