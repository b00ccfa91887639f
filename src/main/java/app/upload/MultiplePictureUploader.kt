/*
 * Uploads a list of local files one after another and reports one result for the whole batch.
 * upload queues one UploadTask per path. Each task posts its transfer to a dedicated handler
 * thread and leaves taskList in that same runnable. The task's listener retries failures and
 * collects each returned URL. After a success it starts whatever is now at the head of taskList.
 * Results go to the callback on the main handler, and after any batch result release is posted to
 * the upload handler.
 */
package app.upload

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import app.environment.DelegatingWnsEnv
import app.util2.HandlerHolder
import app.util2.quitThread
import app.wns.callback.TransferListener
import com.tencent.component.utils.LogUtil
import com.lordaren.modular.common.base.util.StringUtil2
import com.lordaren.modular.component.upload.UploadResult
import upload2.UploadManagerWrapper

class MultiplePictureUploader {
    
    companion object {
        private const val TAG = "TMELandMultiplePictureUploader"
    }

    /**
     * Replaced by each upload call; every batch result is delivered through it on the main
     * handler.
     */
    private var callback: UploadCallback? = null


    private val taskList = ArrayList<UploadTask>()
    /**
     * Filled in success order; this same list object is handed to the callback when the batch
     * completes.
     */
    private val uploadedUrls = ArrayList<String>()
    /**
     * Set to the number of paths; the batch succeeds when uploadedUrls reaches exactly this size.
     */
    private var expectedCount = 0
    /**
     * Retries allowed after a first attempt, so 3 gives up to four attempts per file.
     */
    private var retryLimit = 3
    private var uploadThread: HandlerThread? = null
    private var uploadHandler: Handler? = null


    init {
        UploadManagerWrapper.getInstance().configure(
            DelegatingWnsEnv.appId,
            DelegatingWnsEnv.appKey,
            UploadLogger()
        )
        retryLimit = 3
        uploadThread = HandlerThread("AuroraUploadThread")
        uploadThread?.start()

        // 上传线程没有 Looper 时改用主线程 Handler
        uploadThread?.looper?.also {
            uploadHandler = Handler(it)
        } ?: run {
            uploadThread?.let { it.quitThread() }
            uploadThread = null
            LogUtil.e(
                TAG,
                "start -> thread start error, so return"
            )
            // From here uploads and release run on the main thread, and release has no thread to
            // quit.
            uploadHandler = Handler(Looper.getMainLooper())
        }
    }
    /**
     * An empty list starts nothing and posts no result, since taskList stays empty and onSucceed
     * never fires.
     */
    fun upload(context: Context, collectionUploadUrl: ArrayList<String>, uploadCallBack: UploadCallback) {
        this.callback = uploadCallBack
        expectedCount = collectionUploadUrl.size
        for (path in collectionUploadUrl) {
            val dataSource = ServiceUploadKgImpl()
            addTask(UploadTask(path, dataSource))
        }
        startUpload()
    }

    private fun startUpload() {
        LogUtil.i(TAG, "[startUpload]")
        if (taskList.isNotEmpty()) {
            // Only the head task is started; later ones wait for checkAndRunNextTask after a
            // success.
            taskList[0].start3()
        }
    }

    private fun release() {
        LogUtil.i(TAG, "[release]")
        uploadThread?.let { it.quitThread() }
        uploadThread = null
        // With uploadHandler null, every later uploadHandler?.post call, including a queued task's
        // start3, does nothing.
        uploadHandler = null
        LogUtil.i(TAG, "release end")
    }

    private fun checkAndRunNextTask() {
        LogUtil.i(
            TAG,
            "checkAndRunNextTask -> taskListSize = " + taskList.size
        )
        if (taskList.isNotEmpty()) {
            taskList[0].start3()
        }
    }

    private fun addTask(task: UploadTask) {
        LogUtil.i(TAG, "[addToTaskList]")
        taskList.add(task)
    }

    private inner class UploadTask(val path: String, val dataSource: ServiceUploadKgImpl) {
        fun start3() {
            // Removing the task right after issuing its upload lets the next success find the
            // following file at index 0.
            uploadHandler?.post {
                upload(dataSource, retryLimit)
                taskList.remove(this@UploadTask)
            }
        }

        fun upload(source: ServiceUploadKgImpl, retryCount: Int) {
            LogUtil.i(TAG, "upload -> path = $path")
            // An empty path issues no transfer, so no listener callback arrives for this task and
            // the batch does not move on.
            if (path.isEmpty()) return
            UploadManagerWrapper.getInstance().upload(
                path, 0, 2118, "", "",
                source,
                TaskUploadListener(source, retryCount, this)
            )
        }

        /**
         * Holds the retry budget for one attempt; each retry builds a new listener with the budget
         * lowered by one.
         */
        private inner class TaskUploadListener(
            private val source: ServiceUploadKgImpl,
            private val retryCount: Int,
            private val task: UploadTask
        ) : TransferListener {

            override fun onConnected(uniqueTaskId: Long, taskType: String?) {

            }

            override fun onControlRsp(uniqueTaskId: Long, i: Long) {

            }

            override fun onProgress(taskId: Long, sendSize: Long, totalSize: Long) {
                LogUtil.i(
                    TAG,
                    "onProgress -> taskId = $taskId, sendSize = $sendSize, totalSize = $totalSize"
                )
            }

            override fun onCanceled(uniqueTaskId: Long, errCode: Int, subErrCode: Int) {
                LogUtil.i(
                    TAG,
                    "onCanceled -> taskId = $uniqueTaskId, retryCount = $subErrCode"
                )
                // Cancelling fails the whole batch and stops the upload thread.
                HandlerHolder.getMainHandler().post { callback?.onResult(MultipleUploadResultInfo(UploadResult.UploadFail,null)) }
                uploadHandler?.post { release() }
            }

            override fun onStateChanged(uniqueTaskId: Long, state: Int) {

            }

            override fun onSucceed(taskId: Long, totalSize: Long) {
                LogUtil.i(
                    TAG,
                    "onSucceed -> taskId = $taskId, totalSize = $totalSize"
                )

                source.let {
                    // A success with an empty URL is not counted and fails the whole batch.
                    if (!StringUtil2.isEmpty(it.url)) {
                        LogUtil.i(TAG, "success url: " + it.url)
                        uploadedUrls.add(it.url!!)
                        checkAndRunNextTask()
                    } else {
                        HandlerHolder.getMainHandler().post { callback?.onResult(MultipleUploadResultInfo(UploadResult.UploadFail,null)) }
                        uploadHandler?.post { release() }
                    }
                }
                // Checked after every success. With three paths, the third stored URL makes the
                // size 3, so success is posted with the list.
                if (uploadedUrls.size == expectedCount) {
                    HandlerHolder.getMainHandler().post{callback?.onResult(MultipleUploadResultInfo(UploadResult.UploadSuccess,uploadedUrls))}
                    uploadHandler?.post { release() }
                }
            }

            override fun onFailed(
                uniqueTaskId: Long, errCode: Int, subErrCode: Int, errMsg: String?,
                retryCount: Int, coolTime: Int, coolMsg: String?, jumpUrl: String?
            ) {
                LogUtil.i(
                    "TMELandMultiplePictureUploader",
                    "onFailed -> taskId = $uniqueTaskId, " +
                            "errorCode = $errCode, " +
                            "subErrorCode = $subErrCode, errorMsg = $errMsg, retryCount = $retryCount, " +
                            "coolTime = $coolTime, coolMsg = $coolMsg"
                )
                // 仍有重试次数时重新上传当前文件
                if (this.retryCount > 0) {
                    // The retry reuses the same data source and is issued from the thread that
                    // delivered this callback, not through uploadHandler. Budgets 3, 2, 1 and 0
                    // give four attempts before failure is reported.
                    task.upload(source, this.retryCount - 1)
                } else {
                    // Failure carries a null URL list.
                    HandlerHolder.getMainHandler().post { callback?.onResult(MultipleUploadResultInfo(UploadResult.UploadFail,null)) }
                    uploadHandler?.post { release() }
                }
            }
        }
    }
}
