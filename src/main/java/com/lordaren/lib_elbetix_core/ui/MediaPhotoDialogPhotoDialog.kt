/*
 * Shows a photo-source dialog and runs the Android flow that gets one image from the gallery, the
 * camera, or a chooser offering both, then reports the result to the entry's
 * requestSetPicChoosePath. openPicChooseDialog inflates the dialog and builds a callback that
 * forwards a path and its source on success and null on error; each button calls chooseMedia,
 * which settles the camera permission before calling pickImage. pickImage registers a result
 * listener on the EventManager and then starts the intent; the listener sends content URIs to
 * onAlbumResult and thumbnail bitmaps to onCameraResult, which report back from the IO scope. Both
 * coroutine scopes are shared by every request and are cancelled together by release.
 */
package com.lordaren.lib_elbetix_core.ui

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.media.ExifInterface
import android.net.Uri
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.documentfile.provider.DocumentFile
import androidx.fragment.app.Fragment
import com.lordaren.modular.common.base.util.DensityUtil
import app.common.util.WebLogger
import com.lordaren.lib_elbetix_core.LibElbeTixEnv
import com.lordaren.lib_elbetix_core.R
import com.lordaren.lib_elbetix_core.contain.IElbeTixEntry
import com.lordaren.lib_elbetix_core.engine.action.IElbeTixAction
import com.lordaren.lib_elbetix_core.event.EventManager
import com.lordaren.lib_elbetix_core.ui.bean.media.ChooseMediaInfo
import com.lordaren.lib_elbetix_core.ui.bean.media.ChooseMediaReq
import com.lordaren.lib_elbetix_core.ui.bean.media.ChooseMediaRsp
import com.lordaren.lib_elbetix_core.ui.interfaces.IMediaPhotoDialog
import com.lordaren.lib_elbetix_core.ui.interfaces.IView
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import java.io.FileOutputStream
import java.math.BigInteger
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.cancel
import app.webbridge2.ResultCallback
import kotlinx.coroutines.launch

/**
 * The fragment requests permissions and the activity hosts dialogs and starts intents, while
 * eventManager delivers permission and activity results back to this class as events.
 */
class MediaPhotoDialogPhotoDialog(
    val fragment: Fragment, val activity: Activity, private val eventManager: EventManager, private val elbeTixEntry: IElbeTixEntry
) : IMediaPhotoDialog, IView {


    /**
     * Holds the dialog last shown by openPicChooseDialog so the button handlers can dismiss it;
     * each call replaces it.
     */
    private var dialog: AlertDialog? = null
    /**
     * mainScope runs the permission flow on the main thread because it shows dialogs and toasts.
     */
    private val mainScope = MainScope()
    /**
     * File writing and result callbacks run here, so callbacks from onAlbumResult and
     * onCameraResult arrive on an IO worker thread rather than the main thread.
     */
    private val ioScope = CoroutineScope(Dispatchers.IO)

    companion object {
        const val TAG = "MediaPhotoDialogPhotoDialog"
        const val SOURCE_TYPE_ALBUM = "album"
        const val SOURCE_TYPE_CAMERA = "camera"
        const val SOURCE_TYPE_MIX = "mix"
        const val MEDIA_TYPE_IMAGE = "image"
        const val MEDIA_TYPE_VIDEO = "video"
        // Longest side in pixels for camera thumbnails saved by onCameraResult, and the target
        // size for sampling in reducePicture.
        const val MAX_IMAGE_SIZE = 640

        // Permission codes are matched against permission-result events; the 200x codes tie each
        // started intent to its listener in pickImage.
        const val REQUEST_CODE_ALBUM_PERMISSION = 1001
        const val REQUEST_CODE_CAMERA_PERMISSION = 1002
        const val REQUEST_CODE_MIX_PERMISSION = 1003
        const val REQUEST_CODE_PICK_IMAGE = 2001
        const val REQUEST_CODE_CAMERA_IMAGE = 2002
        const val REQUEST_CODE_MIX_IMAGE = 2003
    }


    /**
     * Only an image request from album, camera or mix goes on; any other combination returns
     * without calling the callback. LibElbeTixEnv.checkPermission gets the first chance to handle
     * the permission, and if it does not, a rationale dialog is shown only when a needed
     * permission is missing.
     */
    private fun chooseMedia(chooseMediaReq: ChooseMediaReq, callback: ResultCallback<ChooseMediaRsp>, cmdApi: IElbeTixAction) {
        val mediaType = chooseMediaReq.mediaType
        val sourceType = chooseMediaReq.sourceType
        val typeMatched = mediaType == MEDIA_TYPE_IMAGE && (sourceType == SOURCE_TYPE_ALBUM || sourceType == SOURCE_TYPE_CAMERA || sourceType == SOURCE_TYPE_MIX)
        if (typeMatched) {
            mainScope.launch {
                // 授权提示所需的权限及说明
                val pairProvider: (() -> Pair<Array<String>, String>?)? = when (sourceType) {
                    SOURCE_TYPE_CAMERA -> {
                        {
                            Pair(
                                arrayOf(
                                    Manifest.permission.CAMERA
                                ), "该玩法需要获取「摄像头」权限，以访问相机拍照"
                            )
                        }

                    }

                    else -> {
                        null
                    }
                }
                val pair = pairProvider?.invoke()
                val permissions = pair?.first
                val permissionDesc = pair?.second ?: ""
                // The code is used only when permissions are non-null, which happens only for the
                // camera source, so 0 is never passed to requestPermissions.
                val requestCode = when (sourceType) {
                    SOURCE_TYPE_CAMERA -> REQUEST_CODE_CAMERA_PERMISSION
                    else -> 0
                }

                // 检测未授权的权限
                var denyPermissions: ArrayList<String>? = null
                // The list is created on first denial, so it stays null when everything is granted
                // or nothing is needed; the check below treats null and empty alike.
                permissions?.forEach { permission ->
                    if (!checkSelfPermission(activity, permission)) {
                        if (denyPermissions == null) {
                            denyPermissions = ArrayList()
                        }
                        denyPermissions?.add(permission)
                    }
                }

                // 权限已由 LibElbeTixEnv 处理时直接返回
                val isHandlePermission = LibElbeTixEnv.checkPermission(fragment, activity, if (sourceType == SOURCE_TYPE_CAMERA) Manifest.permission.CAMERA else null) { granted ->
                    if (granted) {
                        pickImage(sourceType, callback)
                    } else {
                        Toast.makeText(activity, "你已拒绝储存空间或摄像头权限，请在设置中开启", Toast.LENGTH_SHORT).show()
                        callback.callbackErr(-1, "request permissions failed")
                    }
                }
                // When true, the lambda above already decides between pickImage and an error, so
                // the rest of this coroutine must not run or the picker could start twice.
                if (isHandlePermission) {
                    return@launch
                }
                    val array = denyPermissions
                    // For example, with the camera already granted the list is null and pickImage
                    // runs directly without a dialog.
                    if (permissions != null && array != null && array.isNotEmpty()) {
                        val alertDialog = AlertDialog.Builder(activity)
                            .setTitle("权限申请")
                            .setMessage(permissionDesc)
                            .setPositiveButton("确定") { dialog, _ ->

                                dialog.dismiss()

                                // The listener is registered before requestPermissions so the
                                // result cannot arrive first. A result is accepted only when its
                                // code matches and every entry is granted; a mismatched code or an
                                // empty grantResults goes to the error branch.
                                eventManager.onPermissionsResultEvent {
                                    // 监听权限处理结果
                                    if (it == null) {
                                        return@onPermissionsResultEvent
                                    }
                                    val granted = it.requestCode == requestCode && it.grantResults.isNotEmpty() && it.grantResults.all { r -> r == PackageManager.PERMISSION_GRANTED }
                                    if (granted) {
                                        pickImage(sourceType, callback)
                                    } else {
                                        Toast.makeText(activity, "你已拒绝储存空间或摄像头权限，请在设置中开启", Toast.LENGTH_SHORT).show()
                                        callback.callbackErr(-1, "request permissions failed")
                                    }
                                }

                                try {
                                    fragment.requestPermissions(permissions, requestCode)
                                } catch (e: Exception) {
                                    // A failure to request permissions is reported through the
                                    // callback, which openPicChooseDialog turns into a null path.
                                    callback.callbackErr(-1, "request permissions error:$e")
                                }
                            }.setNegativeButton("取消") { dialog, _ ->
                                dialog.dismiss()
                                // Tapping cancel is reported as an error, so the caller receives a
                                // null path through the callback.
                                callback.callbackErr(-1, "request permissions cancel")
                            }.create()

                        // Back press or outside touch skips the callback and reports a null path
                        // directly.
                        alertDialog.setOnCancelListener {
                            // 不上报错误，直接返回空值
                            elbeTixEntry.requestSetPicChoosePath(null, null, cmdApi)
                        }

                        alertDialog.show()

                    } else {
                        pickImage(sourceType, callback)
                    }
            }

        }
    }


    /**
     * 创建图片 uri
     */
    private fun createImageUri(context: Context): Uri? {
        // Creates an empty temp file in the app's internal files directory and exposes it through
        // the packageName.fileprovider authority, which getUriForFile needs to be declared. Any
        // exception gives null, and pickImage then starts the camera without EXTRA_OUTPUT.
        try {
            // createTempFile adds a random part after this prefix, so two captures in the same
            // second still get separate files.
            val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
            val imageFileName = "JPEG_${timeStamp}_"
            val image = File.createTempFile(imageFileName, ".jpg", context.filesDir)
            image?.let {
                return FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", it)
            }
        } catch (e: Exception) {
        }
        return null
    }

    /**
     * 处理相册选取
     */
    private fun onAlbumResult(activity: Activity, data: Uri?, callback: ResultCallback<ChooseMediaRsp>) {
        // No copy or decode happens: the URI string itself becomes tempFilePath, the format is
        // fixed to image/jpeg whatever the real type, and fromType is album even when the URI is
        // the camera's output file.
        if (data == null) {
            callback.callbackErr(-1, "get data failed")
            return
        }
        ioScope.launch {
            try {
                callback.callback(buildRsp(data.toString(), MEDIA_TYPE_IMAGE, "image/jpeg", SOURCE_TYPE_ALBUM))
            } catch (e: Exception) {
                callback.callbackErr(-1, "copy data failed")
            }
        }
    }

    /**
     * 处理摄像头拍照
     */
    private fun onCameraResult(imageBitmap: Bitmap?, callback: ResultCallback<ChooseMediaRsp>) {
        // Scales the bitmap so neither side exceeds 640 while keeping its aspect ratio, writes it
        // as JPEG at quality 90 under the temp directory, and returns its absolute path. Any
        // error, including an IO failure, is reported with the exception message.
        if (imageBitmap == null) {
            callback.callbackErr(-1, "get data failed")
            return
        }
        ioScope.launch {
            try {
                // 按最大尺寸等比缩放
                val originalHeight = imageBitmap.height
                val originalWidth = imageBitmap.width
                val maxSize = MAX_IMAGE_SIZE
                // The smaller ratio bounds both sides; for example 1280x960 gives min(640/960,
                // 640/1280) = 0.5, so 640x480. Images within 640 on both sides keep factor 1.
                val scaleFactor = if (originalHeight > maxSize || originalWidth > maxSize) {
                    val height = maxSize.toFloat() / originalHeight
                    val width = maxSize.toFloat() / originalWidth
                    height.coerceAtMost(width)
                } else {
                    1f
                }
                // 图片压缩处理
                val newWidth = (originalWidth * scaleFactor).toInt()
                val newHeight = (originalHeight * scaleFactor).toInt()
                val trueBitmap = Bitmap.createScaledBitmap(imageBitmap, newWidth, newHeight, true)

                // The file is named by the current time in milliseconds, inside
                // LibElbeTixEnv.imageCutTempFilePath.
                val outputFile = File(LibElbeTixEnv.getImageCutTempFilePath(), ("${System.currentTimeMillis()}.jpg"))
                // use closes the stream even when compress or the callback throws, and the catch
                // below reports that error.
                FileOutputStream(outputFile).use { output ->
                    trueBitmap.compress(Bitmap.CompressFormat.JPEG, 90, output)
                    val path = outputFile.absolutePath

                    callback.callback(buildRsp(path, MEDIA_TYPE_IMAGE, "image/jpeg", SOURCE_TYPE_CAMERA))
                }
            } catch (e: Throwable) {
                callback.callbackErr(-1, e.message.toString())
            }
        }

    }


    /**
     * 通过系统Intent选取图片
     */
    private fun pickImage(sourceType: String, callback: ResultCallback<ChooseMediaRsp>) {
        // Builds up to two intents: ACTION_PICK on the external images collection for album,
        // ACTION_IMAGE_CAPTURE for camera, and both for mix. The chosen intent is dropped when no
        // activity resolves it, which is reported as an error; otherwise a result listener is
        // registered before startActivityForResult.
        val pickIntent = when (sourceType) {
            SOURCE_TYPE_ALBUM -> {
                Intent(Intent.ACTION_PICK, null).apply {
                    setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
                }
            }

            SOURCE_TYPE_CAMERA -> {
                null
            }

            else -> {
                Intent(Intent.ACTION_PICK, null).apply {
                    setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
                }
            }
        }

        // The result listener captures cameraImageUri, so it must be set before registration. It
        // stays null when no camera app resolves or the temp file fails, and then the camera
        // result carries only a thumbnail in the data extra.
        var cameraIntent: Intent? = null
        var cameraImageUri: Uri? = null
        when (sourceType) {
            SOURCE_TYPE_CAMERA -> {
                cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
                    if (resolveActivity(activity.packageManager) != null) {
                        cameraImageUri = createImageUri(activity)
                        if (cameraImageUri != null) {
                            putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri)
                        }
                    }
                }
            }

            SOURCE_TYPE_ALBUM -> {
            }

            else -> {
                cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
                    if (resolveActivity(activity.packageManager) != null) {
                        cameraImageUri = createImageUri(activity)
                        if (cameraImageUri != null) {
                            putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri)
                        }
                    }
                }
            }
        }

        // 仅保留系统中有应用可以处理的 Intent
        val choose = when (sourceType) {
            SOURCE_TYPE_ALBUM -> pickIntent
            SOURCE_TYPE_CAMERA -> cameraIntent
            else -> Intent.createChooser(pickIntent, "图片选择").apply {
                // For mix, the camera intent is offered in the chooser next to the gallery
                // targets.
                putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(cameraIntent))
            }
        }?.takeIf { it.resolveActivity(activity.packageManager) != null }

        // The code must match the listener's check below, or the result is ignored.
        val code = when (sourceType) {
            SOURCE_TYPE_ALBUM -> REQUEST_CODE_PICK_IMAGE
            SOURCE_TYPE_CAMERA -> REQUEST_CODE_CAMERA_IMAGE
            else -> REQUEST_CODE_MIX_IMAGE
        }

        if (choose == null) {
            callback.callbackErr(-1, "unable to process startup command")
            return
        }

        // Null events, other request codes and any non-OK result are ignored here;
        // openPicChooseDialog's own listener reports null for non-OK results. Camera results
        // prefer the written file URI over the thumbnail, and mix tries the returned URI, then the
        // camera file URI, then the thumbnail.
        eventManager.onActivityResultEvent {
            if (it == null) {
                return@onActivityResultEvent
            }
            if (it.requestCode != code || it.resultCode != Activity.RESULT_OK) {
                return@onActivityResultEvent
            }
            when (it.requestCode) {
                REQUEST_CODE_PICK_IMAGE -> {
                    val resultData = it.data?.data
                    onAlbumResult(activity, resultData, callback)
                }

                REQUEST_CODE_CAMERA_IMAGE -> {
                    if (cameraImageUri != null) {
                        val resultData = cameraImageUri
                        onAlbumResult(activity, resultData, callback)
                    } else {
                        val imageBitmap = it.data?.extras?.get("data") as? Bitmap
                        onCameraResult(imageBitmap, callback)
                    }
                }

                else -> {
                    val resultData = it.data?.data
                    if (resultData != null) {
                        onAlbumResult(activity, resultData, callback)
                    } else if (cameraImageUri != null) { // 尝试通过文件 Uri 获取图片
                        onAlbumResult(activity, cameraImageUri, callback)
                    } else if ( it.data?.extras != null) {// 尝试通过返回的缩略图获取图片
                        val imageBitmap = it.data?.extras?.get("data") as? Bitmap
                        if (imageBitmap != null) {
                            onCameraResult(imageBitmap, callback)
                        } else {
                            callback.callbackErr(-1, "has no image data")
                        }
                    } else {
                        callback.callbackErr(-1, "has no image data")
                    }
                }

            }

        }

        activity.startActivityForResult(choose, code)
    }

    
    /**
     * Picks compression by suffix: "image/png" gives PNG, "image/webp" gives WEBP, and anything
     * else gives JPEG.
     */
    private fun getBitmapType(format: String): Bitmap.CompressFormat {
        return when {
            format.endsWith("png") -> {
                Bitmap.CompressFormat.PNG
            }
            
            format.endsWith("webp") -> {
                Bitmap.CompressFormat.WEBP
            }
            
            else -> {
                Bitmap.CompressFormat.JPEG
            }
        }
    }

    /**
     * Tries three sources in order: the resolver's getType, the MIME_TYPE column from a query,
     * then the display name's extension through MimeTypeMap. For example, with no type and no
     * column, "photo.webp" gives image/webp; if all fail, image/jpeg is returned.
     */
    private fun getFileFormat(context: Context, uri: Uri): String {
        var mimeType = context.contentResolver.getType(uri)
        if (mimeType == null || mimeType.isEmpty()) {
            val projection = arrayOf(MediaStore.MediaColumns.MIME_TYPE)
            val cursor = context.contentResolver.query(uri, projection, null, null, null)
            if (cursor != null && cursor.moveToFirst()) {
                val columnIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.MIME_TYPE)
                mimeType = cursor.getString(columnIndex)
                cursor.close()
            }
        }
        if (mimeType == null || mimeType.isEmpty()) {
            val documentFile = DocumentFile.fromSingleUri(context, uri)
            val extension = documentFile?.name?.substringAfterLast('.', "")
            if (!extension.isNullOrEmpty()) {
                val map = MimeTypeMap.getSingleton()
                mimeType = map.getMimeTypeFromExtension(extension)
            }
        }
        return if (mimeType == null || mimeType.isEmpty()) "image/jpeg" else mimeType
    }

    /**
     * BigInteger(1, …) reads the MD5 digest as a positive number, and toString(16) drops leading
     * zeros, so padStart restores the full 32 characters; a digest starting with byte 0x0a gives
     * 31 hex characters before padding.
     */
    private fun getFileName(path: String) : String {
        val instance = MessageDigest.getInstance("MD5")
        val path01 = instance.digest(path.toByteArray())
        val path2 = BigInteger(1, path01).toString(16)
        val path3 = path2.padStart(32, '0')
        return path3
    }


    /**
     * Reads the DATA column for a file-system path; a missing cursor, missing row or any throwable
     * gives an empty string. When the cursor is null, getString is never called, so index 0 is
     * never used.
     */
    private fun getPathFromUri(context: Context, uri: Uri): String {
        var result = ""
        try {
            val data = arrayOf(MediaStore.Images.Media.DATA)
            val cursor = context.contentResolver.query(uri, data, null, null, null)
            val index = if (cursor == null) 0 else cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
            cursor?.moveToFirst()
            result = cursor?.getString(index) ?: ""
            cursor?.close()
        } catch (ignore: Throwable) {
        }
        return result
    }

    /**
     * 判断图片格式
     */
    private fun isSupportedImageFormat(format: String): Boolean {
        // indexOf returns -1 when there is no slash, so +1 keeps the whole string; "image/JPEG"
        // and "jpg" both match, while "image/gif" does not.
        var format1 = format
        format1 = format1.substring(format1.indexOf("/") + 1)
        return listOf(
            "jpg", "jpeg", "png", "webp", "bmp"
        ).contains(format1.lowercase())
    }

    /**
     * 创建图片选取结果
     */
    private fun buildRsp(path: String, type: String, suffix: String, type2: String): ChooseMediaRsp {
        // type is written both to the response and to fileType; type2 becomes fromType, which
        // openPicChooseDialog forwards with the path.
        return ChooseMediaRsp().apply {
            this.type = type
            this.tempFile = ChooseMediaInfo().apply {
                this.tempFilePath = path
                this.fileType = type
                this.fileFormat = suffix
                this.fromType = type2
            }
        }
    }

    /**
     * 根据指定大小重新计算采样大小
     */
    private fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
        // Returns the largest power of two for which the halved sides, divided by it, still reach
        // the requested size. For example 4000x3000 with 640 gives halves 2000 and 1500; 1 and 2
        // pass, while 4 gives 375 < 640, so the loop stops at 4 and decoding yields 1000x750.
        val height: Int = options.outHeight
        val width: Int = options.outWidth
        var inSampleSize = 1
        if (height > reqHeight || width > reqWidth) {

            // Half of the height and width
            val heightRatio: Int = height / 2
            val widthRatio: Int = width / 2

            // Double inSampleSize while both halved dimensions stay at least
            // the requested height and width.
            while (heightRatio / inSampleSize >= reqHeight && widthRatio / inSampleSize >= reqWidth) {
                inSampleSize *= 2
            }
        }
        return inSampleSize
    }

    /**
     * 采样并调整图片方向
     */
    private fun reducePicture(context: Context, uri: Uri): Bitmap? {
        // Reads the stream twice, first for bounds only and then to decode with the sample size,
        // because the first pass consumes the stream. Any throwable gives null.
        return try {
            // 读取图片尺寸
            val bitmapOptions = BitmapFactory.Options().apply {
                inJustDecodeBounds = true
            }

            context.contentResolver.openInputStream(uri).use { input ->
                BitmapFactory.decodeStream(input, null, bitmapOptions)
            }

            // EXIF rotation applies only when a file path is known; otherwise, or for flips and
            // other orientations, the matrix stays identity.
            val path = getPathFromUri(context, uri)
            val matrix = Matrix().apply {
                 if (path.isNotEmpty()) {
                     val exif = ExifInterface(path)
                     when (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)) {
                         ExifInterface.ORIENTATION_ROTATE_270 -> setRotate(270f)
                         ExifInterface.ORIENTATION_ROTATE_180 -> setRotate(180f)
                         ExifInterface.ORIENTATION_ROTATE_90 -> setRotate(90f)
                     }
                }
            }

            val inSampleSize = calculateInSampleSize(bitmapOptions, MAX_IMAGE_SIZE, MAX_IMAGE_SIZE)
            bitmapOptions.inSampleSize = inSampleSize
            bitmapOptions.inJustDecodeBounds = false

            context.contentResolver.openInputStream(uri).use { input ->
                val bitmap = BitmapFactory.decodeStream(input, null, bitmapOptions)
                // 验证图片是否存在
                bitmap?.let {
                    // Applies the rotation while copying; a null decode skips this and gives null.
                    Bitmap.createBitmap(it, 0, 0, it.width, it.height, matrix, true)
                }
            }
        } catch (ignore: Throwable) {
            null
        }
    }

    /**
     * 取消协程作用域
     */
    fun destroy() {
        // A cancelled scope starts no new coroutines, so later picks or results handled by this
        // object will not run after destroy.
        ioScope.cancel()
        mainScope.cancel()
    }

    /**
     * Nothing is built here; the dialog view is inflated in openPicChooseDialog.
     */
    override fun initView(context: Context, parentView: ViewGroup) {
    }

    /**
     * 释放资源
     */
    override fun release() {
        // release is the IView hook that cancels both scopes.
        destroy()
    }

    /**
     * 打开图片选择 dialog
     */
    override fun openPicChooseDialog(cmdApi: IElbeTixAction) {
        // A success sends a path with its source, while errors, cancel and non-OK activity results
        // send a null path.
        val builder = AlertDialog.Builder(activity)
        val dialogView: View = LayoutInflater.from(activity).inflate(R.layout.media_dialog_layout, null, false)
        builder.setTitle(null)
        builder.setView(dialogView)


        // A fresh callback is made for each click. A success without a path sends nothing, and
        // errors are logged and turned into a null path so the caller still gets an answer.
        fun onChooseResult(): ResultCallback<ChooseMediaRsp> {
            return object : ResultCallback<ChooseMediaRsp> {
                override fun callbackErr(code: Int, msg: String?) {
                    WebLogger.error(TAG, msg)
                    // 返回空路径
                    elbeTixEntry.requestSetPicChoosePath(null, null, cmdApi)
                }

                override fun callback(result: ChooseMediaRsp?) {
                    if (result != null && result.tempFile?.tempFilePath != null) {
                        elbeTixEntry.requestSetPicChoosePath(result.tempFile?.tempFilePath, result.tempFile?.fromType, cmdApi)
                    }
                }
            }
        }




        // dismiss does not fire the cancel listener, so closing the dialog here does not send a
        // null path while chooseMedia is running.
        dialogView.findViewById<View>(R.id.take_photo_tv).setOnClickListener { view: View? ->
            val dataSouce = ChooseMediaReq().apply {
                this.sourceType = SOURCE_TYPE_CAMERA
            }
            chooseMedia(dataSouce, onChooseResult(), cmdApi)
            dialog?.dismiss()
        }
        dialogView.findViewById<View>(R.id.select_media_tv).setOnClickListener { view: View? ->
            val dataSouce = ChooseMediaReq()
            chooseMedia(dataSouce, onChooseResult(), cmdApi)
            dialog?.dismiss()
        }

        // Back press or an outside touch on the selection dialog reports a null path.
        builder.setOnCancelListener {
            elbeTixEntry.requestSetPicChoosePath(null, null, cmdApi)
        }

        // This listener is added on each open and reports null for any non-OK result whatever its
        // request code, for example when the user backs out of the camera.
        eventManager.onActivityResultEvent {
            if (it == null) {
                return@onActivityResultEvent
            }
            if (it.resultCode != Activity.RESULT_OK) {
                elbeTixEntry.requestSetPicChoosePath(null, null, cmdApi)
            }
        }

        val dialog = builder.create()
        // A BitmapDrawable with no bitmap draws nothing, so the window gets no visible default
        // background behind the inflated layout.
        dialog.window?.setBackgroundDrawable(BitmapDrawable())
        dialog.show()

        var  params = dialog.window?.attributes

        // Width is 80% of the screen width; for example 1080 px gives 864 px.
        params?.width  = (DensityUtil.getScreenWidth(activity) * 0.8f).toInt()
        dialog.window?.attributes = params

        // The click handlers read this field, and clicks can only come after show, so they see
        // this dialog.
        this.dialog = dialog
    }


    private fun checkSelfPermission(context: Context, permission: String): Boolean {
        // True only for PERMISSION_GRANTED.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
    }


}
