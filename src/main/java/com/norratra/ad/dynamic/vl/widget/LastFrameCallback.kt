/*
 * Captures the last frame of the video shown by a TMEVideoView, saves it as a JPEG in a folder for
 * the current day, and passes the file path to a script callback. invoke returns at once. Clearing
 * other days' folders, extracting the frame and writing the file all run in a block given to
 * ViewUtils.post. After that, the callback is queued on its own script context.
 */
package com.norratra.ad.dynamic.vl.widget

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import com.tencent.vectorlayout.scripting.JavaCallback
import com.tencent.vectorlayout.scripting.ScriptContext
import com.tencent.vectorlayout.scripting.ScriptValue
import com.norratra.ad.common.log.Logger
import com.norratra.ad.base.utils.CacheNames
import com.norratra.ad.util.FileUtils2
import com.norratra.ad.util.Md5Utils2
import com.norratra.ad.common.util.view.ViewUtils
import com.norratra.ad.tmead.nativead.widget.MediaView
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class LastFrameCallback(private val videoView: TMEVideoView) : JavaCallback {
    /**
     * 调用JavaScript方法时执行的回调方法
     *
     * @param receiver 调用对象
     * @param args JavaScript参数列表
     *
     * @return 返回的JavaScript对象
     */
    override fun invoke(receiver: ScriptValue, args: ScriptValue): Any? {
        // Only a mounted MediaView is handled. For any other view, invoke returns null and never
        // reads args.
        val view = videoView.mountedView
        val mediaView = if (view is MediaView) {
            view
        } else {
            null
        }
        Logger.debug("TMEVideoView", "getLastFrame")
        if(mediaView != null) {
            // The yyyyMMdd stamp names the day folder, and the cleanup below compares folder paths
            // against it.
            val today = SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(Date())
            // The first script argument is taken as the callback. It is called later only if it is
            // a function.
            val callback: ScriptValue = args.getScriptValue(0)
            var localBitmapPath = FileUtils2.getVideoCacheDir() + File.separator + "vl"

            // The path becomes <video cache dir>/vl/<day>/<CacheNames.fileName>, so every call on
            // the same day overwrites the same file.
            localBitmapPath =
                    localBitmapPath + File.separator + today + File.separator + CacheNames.fileName
            ViewUtils.post {
                try {
                    val file = File(localBitmapPath)
                    // The grandparent is the vl folder, and its children are the day folders.
                    val parent = file.parentFile?.parentFile
                    // Delete frames cached on other days
                    parent?.listFiles()?.forEach {
                        if (!it.absolutePath.endsWith(today)) {
                            FileUtils2.deleteDir(it)
                        }
                    }
                    file.parentFile?.mkdirs()
                    val media = MediaMetadataRetriever()
                    val bitmap = try {
                        // A null videoProperty throws here and lands in the catch below, so
                        // nothing is written and no callback runs. If the operation file path is
                        // empty, the cache file named by the MD5 of src is used.
                        var url = FileUtils2.getOperationFilePath(videoView.videoProperty!!.src)
                        if (url.isEmpty()){
                            url =  FileUtils2.getVideoCacheDir() + File.separator + Md5Utils2.md5(videoView.videoProperty!!.src)
                        }
                        media.setDataSource(url)
                        val duration =
                                media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                        // The duration metadata is in milliseconds, but getFrameAtTime takes
                        // microseconds, so 5000 ms becomes 5,000,000 µs. A missing duration seeks
                        // to 0. OPTION_CLOSEST_SYNC picks the nearest sync frame.
                        media.getFrameAtTime(
                                (duration?.toLong() ?: 0L) * 1000,
                                MediaMetadataRetriever.OPTION_CLOSEST_SYNC
                        )
                    } finally {
                        // The retriever is released in finally, so it is freed even when
                        // setDataSource or extraction throws.
                        media.release()
                    }
                    // If no frame was returned, the file is still created but left empty, and the
                    // callback still receives the path.
                    FileOutputStream(localBitmapPath).use { fos ->
                        bitmap?.compress(Bitmap.CompressFormat.JPEG, 80, fos)
                        fos.flush()
                    }

                    if (callback.isFunction) {
                        // A null context skips the callback entirely.
                        callback.context?.launch(false, object : ScriptContext.Task {
                            override fun run(context: ScriptContext) {
                                callback.callVoid(receiver, localBitmapPath)
                            }
                        })
                    }
                } catch (e: Throwable) {
                    // Any failure is only logged, and the script callback is then never called.
                    Logger.error("TMEVideoView", e.message.toString())
                }
            }
            // Unit tells the script the request was accepted, even though the path arrives later
            // through the callback.
            return Unit
        }
        return null
    }

}
