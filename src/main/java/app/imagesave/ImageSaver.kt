/*
 * Saves the image that a bridge request names into the device album and answers through the
 * request's callback target. saveImage sends web URLs to DownloadInterface, and the download's
 * success callback copies the file via saveFileToGallery. Any other string is taken as base64,
 * decoded on a ThreadPoolHelper thread into a file, then copied. Both routes name the file by the
 * string's hashCode() plus ".jpg" in the image directory, and both end in notifyResult.
 */
package app.imagesave

import android.text.TextUtils
import android.util.Base64
import app.core.AppContextHolder2
import app.webbridge2.BridgeRequest
import com.tencent.component.utils.LogUtil
import com.tencent.libunifydownload.DownloadInterface
import com.tencent.libunifydownload.IDownloadEvent
import com.tencent.libunifydownload.TaskIdObj
import com.tencent.libunifydownload.TaskInfo
import com.tencent.libunifydownload.TaskParam
import com.tencent.threadpool.ThreadPoolHelper
import com.lordaren.lib_webbridge.api.tme.common.DefaultResponse
import com.lordaren.lib_webbridge.api.tme.elbetix.SaveImageReq
import com.lordaren.modular.common.base.util.FileUtils2
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import app.permission2.PermissionBaseUtil

class ImageSaver {
    /**
     * Replayed by onRequestPermissionsResult, then cleared there or by clear().
     */
    var pendingAction: BridgeRequest<SaveImageReq, DefaultResponse>? = null
    var downloadListener: IDownloadEvent? = null

    /**
     * A null request or null callbackTarget makes this a no-op; failure is reported with code -1.
     */
    private fun notifyResult(success: Boolean, request: BridgeRequest<SaveImageReq, DefaultResponse>?) {
        if (success) {
            request?.callbackTarget?.callback(DefaultResponse())
        } else {
            request?.callbackTarget?.callbackErr(-1, "保存图片失败")
        }
    }

    fun saveImage(request: BridgeRequest<SaveImageReq, DefaultResponse>) {
        val url = request.value.url
        if (url.startsWith("http://") || url.startsWith("https://")) {
            downloadImage(url, true, request)
        } else {
            saveBase64Async(url, true, request)
        }
    }

    fun clear() {
        pendingAction = null
        downloadListener = null
    }

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>?, grantResults: IntArray?) {
        // Only code 30 is handled. The request is replayed only when processPermissionsResult
        // returns true, and it stays stored otherwise.
        if (requestCode == 30) {
            if (PermissionBaseUtil.processPermissionsResult(this, requestCode, permissions, grantResults, false)) {
                pendingAction?.let {
                    saveImage(it)
                    pendingAction = null
                }
            }
        }
    }

    private fun saveBase64Async(
        dataUrl: String,
        overwrite: Boolean,
        request: BridgeRequest<SaveImageReq, DefaultResponse>
    ) {
        if (TextUtils.isEmpty(dataUrl)) return
        // Decoding, file I/O and the album copy all run off the caller's thread, and the callback
        // is made from the pool thread.
        ThreadPoolHelper.instance.execute {
            val targetPath = "${FileUtils2.getImageDir()}${File.separator}${dataUrl.hashCode()}.jpg"
            LogUtil.info("ImageSave", "save path $targetPath")
            val targetFile = File(targetPath)
            // A file written by an earlier save is kept; only the album copy is left to do.
            if (!targetFile.exists()) {
                // Drop the data URL prefix up to the first comma
                val base64 = dataUrl.substring(dataUrl.indexOf(",") + 1)
                var fOut: FileOutputStream? = null
                var written = false
                try {
                    fOut = FileOutputStream(targetPath)
                    // For "data:image/jpeg;base64,...", the comma is at index 22, so decoding
                    // starts at index 23. With no comma, indexOf gives -1 and the whole string is
                    // decoded. Bad base64 throws and is caught below.
                    fOut.write(Base64.decode(base64, Base64.DEFAULT))
                    // Set only once write returns, so any throw before this point leaves it false.
                    written = true
                    FileUtils2.notifyFileSaved(targetPath)
                } catch (e: Exception) {
                    LogUtil.info("ImageSave", "exception $e")
                } catch (e: OutOfMemoryError) {
                    LogUtil.info("ImageSave", "error $e")
                } finally {
                    try {
                        fOut?.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }

                // FileOutputStream has already created the file. If it were left behind, the
                // exists() check would skip decoding on the next save of the same string.
                if (!written) {
                    targetFile.delete()
                    notifyResult(false, request)
                    return@execute
                }
            }

            // Reached only when the file is there; the reported result then depends on this
            // album copy.
            notifyResult(FileUtils2.saveImageToAlbum("${dataUrl.hashCode()}.jpg", targetFile, AppContextHolder2.getContext(), overwrite), request)
        }
    }

    private fun saveFileToGallery(
        imageFile: File?,
        overwrite: Boolean,
        request: BridgeRequest<SaveImageReq, DefaultResponse>?
    ) {
        // A null or missing file fails without touching the album.
        if (imageFile != null && imageFile.exists()) {
            if (FileUtils2.saveImageToAlbum(imageFile.name, imageFile, AppContextHolder2.getContext(), overwrite)) {
                notifyResult(true, request)
            } else {
                notifyResult(false, request)
            }
        } else {
            notifyResult(false, request)
        }
    }

    private fun downloadImage(
        url: String,
        overwrite: Boolean,
        request: BridgeRequest<SaveImageReq, DefaultResponse>
    ) {
        // Uses the same naming as the base64 route, so one URL always maps to one path.
        val sbFilePath = "${FileUtils2.getImageDir()}${File.separator}${url.hashCode()}.jpg"
        val imageParam = TaskParam.Builder()
            .url(url)
            .taskTag("ZipDownloader")
            .filePath(sbFilePath)
            .priority(TaskParam.TaskPriority.TASK_PRIOTITY_HIGH)
        val taskIdObj = TaskIdObj()
        // Stored in the field, so each call replaces the previous listener reference, and clear()
        // drops it.
        downloadListener = object : IDownloadEvent {
            // The file comes from the path captured here, not from taskInfo.
            override fun onDownloadSuccess(taskId: Long, taskInfo: TaskInfo?) {
                LogUtil.debug("ImageSave", "onDownloadSucceed")
                saveFileToGallery(File(sbFilePath), overwrite, request)
            }

            override fun onDownloadFail(taskId: Long, taskInfo: TaskInfo?, errorCode: Int) {
                LogUtil.debug("ImageSave", "onDownloadFailed ${taskInfo?.toString()}")
                notifyResult(false, request)
            }
        }
        DownloadInterface.beginDownload(imageParam.build(), downloadListener, taskIdObj)
    }

    companion object
}
