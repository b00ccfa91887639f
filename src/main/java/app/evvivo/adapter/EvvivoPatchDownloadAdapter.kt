/*
 * Downloads an Evvivo patch file through DownloadInterface and reports the outcome to a
 * DownloadResultListener. Each download call builds a high-priority task for the patch URL and
 * save path and creates its own DownloadListener2 bound to that patch info and result listener. If
 * beginDownload returns 1000, that listener is kept in downloadEvents. When the task ends, the
 * listener writes the HTTP status and elapsed time (plus file size on success) into the patch
 * info, notifies the result listener, and then removes itself from the list. Every read or write
 * of the shared list is synchronized on the list itself.
 */
package app.evvivo.adapter

import com.tencent.component.utils.LogUtil
import com.tencent.libunifydownload.DownloadInterface
import com.tencent.libunifydownload.IDownloadEvent
import com.tencent.libunifydownload.TaskIdObj
import com.tencent.libunifydownload.TaskInfo
import com.tencent.libunifydownload.TaskParam
import app.evvivo.update.EvvivoPatchInfo
import evvivo.download.DownloadResultListener
import evvivo.adapter.CacheStore

/**
 * Evvivo Patch 下载功能实现
 */
object EvvivoPatchDownloadAdapter : CacheStore {

    /**
     * Holds listeners of downloads that started with result 1000 until their callback fires. Both
     * download and the callbacks change it, so each access locks on this list.
     */
    private val downloadEvents = ArrayList<IDownloadEvent>()

    private class DownloadListener2(private val evvivoPatchInfo: EvvivoPatchInfo, private val downloadResultListener: DownloadResultListener) :IDownloadEvent {

        /*
         * @param taskId 在DownloadInterface.beginDownload的时候返回的id
         * @param taskInfo 任务的一些基本信息
         * @param errorCode 失败的时候返回错误码
         */
        override fun onDownloadFail(taskId: Long, taskInfo: TaskInfo, errorCode: Int) {
            LogUtil.debug("EvvivoPatchDownloadAdapter", "onDownloadFailed " + taskInfo.httpStatus + ", code " + errorCode)
            evvivoPatchInfo.errorCode = taskInfo.httpStatus
            // endTime receives a duration rather than a timestamp; for example, startTime 1000 and
            // endTime 1750 store 750.
            evvivoPatchInfo.endTime = taskInfo.endTime - taskInfo.startTime
            // The listener receives the downloader's errorCode, while evvivoPatchInfo.errorCode
            // keeps the HTTP status.
            downloadResultListener.onDownloadFailed(errorCode, evvivoPatchInfo.url)
            synchronized(downloadEvents) {
                // Removal comes after notifying. If the listener was never added because the start
                // result was not 1000, remove finds nothing.
                downloadEvents.remove(this)
            }
        }

        /**
         * 下载任务下载成功。
         *
         * @param taskId 在DownloadInterface.beginDownload的时候返回的id
         * @param taskInfo 任务的一些基本信息
         */
        override fun onDownloadSuccess(taskId: Long, taskInfo: TaskInfo) {
            LogUtil.debug("EvvivoPatchDownloadAdapter", "onDownloadSucceed")
            evvivoPatchInfo.errorCode = taskInfo.httpStatus
            evvivoPatchInfo.endTime = taskInfo.endTime - taskInfo.startTime
            evvivoPatchInfo.loadTime = taskInfo.fileSize
            downloadResultListener.onDownloadSucceed()
            synchronized(downloadEvents) {
                downloadEvents.remove(this)
            }
        }
    }

    /**
     * Evvivo Bundle Patch 文件下载实现
     * @param evvivoPatchInfo
     * @param patchSavePath
     * @param downloadResultListener
     */
    override fun download(evvivoPatchInfo: EvvivoPatchInfo, patchSavePath: String, downloadResultListener: DownloadResultListener) {
        val idObj = TaskIdObj()

        //下载实现
        val param = TaskParam.Builder().url(evvivoPatchInfo.url).taskTag("EvvivoPatchDownloadAdapter")
            .filePath(patchSavePath)
            .priority(TaskParam.TaskPriority.TASK_PRIOTITY_HIGH).build()
        val downloadListener = EvvivoPatchDownloadAdapter.DownloadListener2(evvivoPatchInfo, downloadResultListener)
        val result = DownloadInterface.beginDownload(param, downloadListener, idObj)
        // Only a start result of 1000 keeps the listener in downloadEvents. For any other result
        // the listener is not retained here, and this method reports nothing to
        // downloadResultListener; the result is only logged.
        if (result == 1000) {
            synchronized(downloadEvents) {
                downloadEvents.add(downloadListener)
            }
        }
        LogUtil.info("EvvivoPatchDownloadAdapter", "result $result")
    }

}
