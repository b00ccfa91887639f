/*
 * Runs a debug screen whose button starts one file download through DownloadInterface and shows
 * its progress in a cancelable dialog. A click goes to startDownload, which builds the dialog,
 * begins the task and stores its id in taskId. Cancelling the dialog calls cancelDownload, which
 * removes the task by that id. DownloadEventListener receives the task's events, feeds progress
 * into the dialog, and on success or failure dismisses the dialog and resets taskId to 0. Each
 * method first checks a SwordSwitches bit and returns early when SwordProxy reports the call as
 * supported.
 */
package cn.zenrevik.tingshu.sv.business.debug.common.downloader

import android.content.DialogInterface
import android.os.Bundle
import android.view.View

import cn.zenrevik.tingshu.sv.business.debug.databinding.DemoDownloaderLayoutBinding

import com.alibaba.android.arouter.facade.annotation.Route
import com.tencent.component.utils.LogUtil
import com.tencent.libunifydownload.DownloadInterface
import com.tencent.libunifydownload.IDownloadEvent
import com.tencent.libunifydownload.TaskIdObj
import com.tencent.libunifydownload.TaskInfo
import com.tencent.libunifydownload.TaskParam
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.lordaren.modular.component.framework.ui.BaseActivity

import kk.design.dialog.ProgressDialogWrapper

@Route(path = DemoDownLoaderActivity.PATH)
class DemoDownLoaderActivity : BaseActivity() {

    companion object {
        const val PATH = "/business_debug/downloader"
        const val TAG = "DemoDownLoaderActivity"
        const val URL = "https://cdn.example/patch/_to_8.3.90.272-_patch"

        /**
         * Each click creates a new dialog and assigns it, so progressDialog always refers to the
         * dialog of the latest download.
         */
        private fun startDownload(activity: DemoDownLoaderActivity, view: View) {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[134].toInt() shr 7 and 1) > 0 &&
                SwordProxy.proxyMoreArgs(arrayOf<Any?>(activity, view), null, 1080).isSupported
            ) return

            activity.progressDialog = ProgressDialogWrapper.builder(activity)
                .setCancelable(true)
                .setCompleteText("下载完成")
                .setLoadingText("正在下载...")
                .create()
            // Cancelling the dialog, which setCancelable(true) allows, is the only path in this
            // class that removes a running task.
            activity.progressDialog?.setOnCancelListener {
                cancelDownload(activity, it)
            }
            // A freshly created dialog is not showing, so this branch runs. Comparing with false
            // means a null dialog would skip the download, because null is not equal to false.
            if (activity.progressDialog?.isShowing == false) {
                activity.progressDialog?.show()
                val params = TaskParam.Builder()
                    .url(URL)
                    .taskTag("FILE")
                    .filePath(activity.filesDir.absolutePath + "/950484834/1.patch")
                    .priority(TaskParam.TaskPriority.TASK_PRIOTITY_HIGH)
                val taskIdObj = TaskIdObj()
                DownloadInterface.beginDownload(
                    params.build(),
                    DownloadEventListener(activity),
                    taskIdObj
                )
                // beginDownload fills the TaskIdObj with the new task's id.
                activity.taskId = taskIdObj.taskId

                LogUtil.g(TAG, "开始下载 -> $URL , id = ${activity.taskId}")
            }
        }

        private fun cancelDownload(activity: DemoDownLoaderActivity, dialog: DialogInterface) {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[134].toInt() shr 1 and 1) > 0 &&
                SwordProxy.proxyMoreArgs(arrayOf<Any?>(activity, dialog), null, 1074).isSupported
            ) return

            val taskId = activity.taskId
            // A value of 0 means no download was started, or the listener already handled its
            // success or failure. In that case nothing is removed.
            if (taskId > 0) {
                DownloadInterface.removeDownload(taskId)
                LogUtil.g(TAG, "取消下载 -> $URL , id = ${activity.taskId}")
            }
        }

    }

    /**
     * Id of the current download task, where 0 means none. startDownload writes it, the listener
     * clears it and cancelDownload reads it.
     */
    var taskId: Long = 0

    var progressDialog: ProgressDialogWrapper? = null

    private lateinit var binding: DemoDownloaderLayoutBinding

    override fun pageStyle(): Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        val switches1 = SwordSwitches.switches1
        // Returning here also skips super.onCreate and the layout setup, so the button gets no
        // listener.
        if (switches1 != null && (switches1[132].toInt() shr 5 and 1) > 0 &&
            SwordProxy.proxyOneArg(savedInstanceState, this, 1062).isSupported
        ) {
            return
        }
        super.onCreate(savedInstanceState)
        binding = DemoDownloaderLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.downloadButton.setOnClickListener {
            startDownload(this@DemoDownLoaderActivity, it)
        }
    }

    /**
     * Keeps a strong reference to the activity and writes its progressDialog and taskId directly,
     * sharing that state with the companion methods.
     */
    class DownloadEventListener(private val activity: DemoDownLoaderActivity) :
        IDownloadEvent {

        override fun onDownloadSuccess(id: Long, taskInfo: TaskInfo) {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[131].toInt() shr 6 and 1) > 0 &&
                SwordProxy.proxyMoreArgs(arrayOf<Any?>(id, taskInfo), this, 1055).isSupported
            ) return

            // Success and failure end the same way. The dialog is dismissed if still shown, then
            // dropped, and taskId is cleared so a later cancel does nothing.
            if (activity.progressDialog?.isShowing == true) {
                activity.progressDialog?.dismiss()
            }
            activity.progressDialog = null
            activity.taskId = 0
            LogUtil.g(TAG, "下载完成 -> " + taskInfo.url + " , id = " + id)
        }

        override fun onDownloadFail(id: Long, taskInfo: TaskInfo, errorCode: Int) {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[132].toInt() shr 2 and 1) > 0 &&
                SwordProxy.proxyMoreArgs(arrayOf<Any?>(id, taskInfo, errorCode), this, 1059).isSupported
            ) return

            if (activity.progressDialog?.isShowing == true) {
                activity.progressDialog?.dismiss()
            }
            activity.progressDialog = null
            activity.taskId = 0
            val url = taskInfo.url
            LogUtil.g(TAG, "下载失败 -> $url , id = $id")
        }

        override fun onDownloadProgress(id: Long, taskInfo: TaskInfo, fProgress: Double) {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[133].toInt() shr 3 and 1) > 0 &&
                SwordProxy.proxyMoreArgs(arrayOf<Any?>(id, taskInfo, fProgress), this, 1068).isSupported
            ) return
            if (activity.progressDialog?.isShowing == true) {
                // Dividing by 100 scales the reported progress for the dialog, so a reported 45.0
                // becomes 0.45.
                activity.progressDialog?.setProgress(fProgress.toFloat() / 100)
            }
        }

    }


}
