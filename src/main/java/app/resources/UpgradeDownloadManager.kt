package app.resources

import com.tencent.component.utils.LogUtil
import com.tencent.libunifydownload.DownloadInterface
import com.tencent.libunifydownload.IDownloadEvent
import com.tencent.libunifydownload.TaskIdObj
import com.tencent.libunifydownload.TaskParam

/**
 * 下載 APK 管理者
 */
class UpgradeDownloadManager {

    companion object {
        private const val TAG = "UpgradeDownloadManager"
        private const val TAG_DOWNLOAD = "UpgradeDownloadManager"
    }

    private var url: String? = null
    private var listener: IDownloadEvent? = null

    /**
     * A blank path returns before anything is stored or started, so earlier url and listener
     * stay as they were and the listener gets no event.
     */
    fun downloadApk(url: String, path: String?, listener: IDownloadEvent?) {
        if (path.isNullOrBlank()) {
            LogUtil.i(TAG, "downloadApk: apkDownloadPath isNullOrBlank")
            return
        }
        this.url = url
        this.listener = listener

        val ret = DownloadInterface.beginDownload(
            TaskParam.Builder()
                .url(url)
                .taskTag(TAG_DOWNLOAD)
                .filePath(path)
                .priority(TaskParam.TaskPriority.TASK_PRIOTITY_NORMAL)
                .build(),
            listener,
            TaskIdObj()
        )
        LogUtil.d(TAG, "downloadApk: url = $url, ret = $ret")
    }

    /**
     * Only clears the stored fields. A running task is not cancelled here; stop does that, then
     * calls this.
     */
    fun reset() {
        url = null
        listener = null
    }

    fun stop() {
        val taskIdObj = TaskIdObj()
        // The task is looked up by the stored url. After reset, or if no download was begun,
        // this is null.
        when (val ret = DownloadInterface.getTaskIDFromURL(url, taskIdObj)) {
            // 1000 代表查詢成功，可移除該任務
            1000 -> DownloadInterface.removeDownload(taskIdObj.taskId)
            else -> LogUtil.i(TAG, "stop fail, url=$url, ret=$ret")
        }
        // Runs even when the lookup failed, so a second stop has no url to look up.
        reset()
    }
}
