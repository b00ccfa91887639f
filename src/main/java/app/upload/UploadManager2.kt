/*
 * Uploads a single file through UploadManagerWrapper, which is configured with the app id, key and
 * an UploadLogger when this object is first used. Each doUpload call builds a fresh
 * ServiceUploadKgImpl and a listener that keeps it, so on success the listener reads the URL that
 * this data source decoded. Success and failure reach the callback's onSelected on the main
 * handler as a SingleUploadResultInfo. Progress is passed straight through on whatever thread the
 * listener is called from.
 */
package app.upload

import android.content.Context
import app.environment.DelegatingWnsEnv
import app.util2.HandlerHolder
import app.wns.callback.TransferListener
import com.tencent.component.utils.LogUtil
import com.lordaren.modular.component.upload.UploadResult
import upload2.UploadManagerWrapper

object UploadManager2 {
    init {
        UploadManagerWrapper.getInstance().configure(DelegatingWnsEnv.appId, DelegatingWnsEnv.appKey, UploadLogger())
    }

    /**
     * 上传文件
     *
     * @param filePath 文件路径
     * @param callback 上传回调
     * @param uploadType 上传类型
     */
    fun doUpload(filePath: String, callback: UploadCallback, uploadType: Int) {
        // A new data source per call keeps each upload's decoded URL separate from concurrent
        // uploads.
        val dataSource = ServiceUploadKgImpl()
        UploadManagerWrapper.getInstance().upload(
            filePath, 0, uploadType, "", "",
            dataSource,
            UploadTaskListener(callback, dataSource)
        )
    }

    /**
     * 上传任务监听器
     * @see #doUpload(String, UploadCallback, int)
     */
    private class UploadTaskListener(
        private val uploadCallback: UploadCallback,
        private val dataSource: ServiceUploadKgImpl
    ) : TransferListener {
        override fun onConnected(uniqueTaskId: Long, taskType: String?) {
            LogUtil.i(TAG, "#livecover doUpload#onConnected " + "taskId=" + uniqueTaskId)
        }

        override fun onControlRsp(uniqueTaskId: Long, i: Long) {
        }

        override fun onFailed(
            uniqueTaskId: Long, errCode: Int, subErrCode: Int, errMsg: String?,
            retryCount: Int, coolTime: Int, coolMsg: String?, jumpUrl: String?
        ) {
            LogUtil.e(
                TAG, "#livecover doUpload#onFailed: taskId=" + uniqueTaskId +
                        " , errCode=" + errCode + " ,subErrCode=" + subErrCode +
                        " , errMsg=" + errMsg + " , retryCount=" + retryCount +
                        " ,coolTime=" + coolTime + " , coolMsg=" + coolMsg + " , jumpUrl=" + jumpUrl
            )
            // Failure is reported with an empty-string URL rather than null.
            HandlerHolder.getMainHandler().post { notifyFailure(uploadCallback) }
        }

        override fun onProgress(uniqueTaskId: Long, sendSize: Long, totalSize: Long) {
            // Clamped to 0..1; for example, 50 of 200 bytes gives 0.25. With totalSize 0, a
            // positive sendSize gives Infinity, which is clamped to 1, while 0/0 gives NaN, which
            // neither comparison catches.
            var ratio = sendSize / totalSize.toFloat()
            if (ratio < 0) {
                ratio = 0.0f
            } else if (ratio > 1) {
                ratio = 1.0f
            }
            // 上传进度回调
            uploadCallback!!.onProgress(ratio!!)
        }

        /**
         * Only logged; the callback receives no result on cancel.
         */
        override fun onCanceled(uniqueTaskId: Long, errCode: Int, subErrCode: Int) {
            LogUtil.w(TAG, "#livecover doUpload#onCanceled $uniqueTaskId")
        }

        override fun onStateChanged(uniqueTaskId: Long, state: Int) {
            LogUtil.i(
                TAG,
                "#livecover doUpload#onStateChanged " + "taskId=" + uniqueTaskId + " , newState=" + state
            )
        }

        override fun onSucceed(uniqueTaskId: Long, totalSize: Long) {
            LogUtil.i(
                TAG, "#livecover doUpload#onSucceed " + "taskId="
                        + uniqueTaskId + " ," + "totalSize=" + totalSize
            )
            // dataSource.url is read on the main thread when the posted runnable runs, and may be
            // null or empty if decoding failed.
            HandlerHolder.getMainHandler().post { notifySuccess(uploadCallback, dataSource) }
        }

        private fun notifyFailure(callback: UploadCallback) {
            callback.onSelected(SingleUploadResultInfo(UploadResult.UploadFail, ""))
        }

        private fun notifySuccess(callback: UploadCallback, dataSource: ServiceUploadKgImpl) {
            callback.onSelected(
                SingleUploadResultInfo(
                    UploadResult.UploadSuccess,
                    dataSource.url
                )
            )
        }

        companion object {
            private const val TAG = "UploadManager"
        }
    }

    /**
     * 图片上传
     */
    fun upload(context: Context, targetFilePath: String, uploadCallBack: UploadCallback) {
        // Uses upload type 2118, the same type MultiplePictureUploader passes.
        doUpload(targetFilePath, uploadCallBack, 2118)
    }

    /**
     * 图片上传，封面上传
     */
    fun uploadWithRetry(
        context: Context,
        targetFilePath: String,
        uploadCallBack: UploadCallback,
        fileType: Int
    ) {
        // Makes one doUpload call with the caller's fileType as the upload type.
        doUpload(targetFilePath, uploadCallBack, fileType)
    }
}
