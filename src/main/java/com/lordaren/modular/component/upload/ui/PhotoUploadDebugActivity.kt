/*
 * Debug screen that starts three image flows and uploads the chosen files, showing the returned
 * path or URL in a text view. Each button sets pendingAction and starts the camera or a picker
 * under its own request code. onActivityResult routes by that code: a capture goes through
 * CommonContainerActivity for cropping before a single-file upload, avatar results go straight to
 * a single-file upload, and multi-picker results go to the batch uploader. The lambdas passed to
 * the pickers report a denied storage result under request code 17. When
 * onRequestPermissionsResult sees code 17 with no negative grant, pendingAction decides which
 * picker to start again.
 */
package com.lordaren.modular.component.upload.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.permission2.PermissionBaseUtil
import app.upload.ImagePickHelper
import app.upload.LayoutResIds
import app.upload.MultiplePictureUploader
import app.upload.MultipleUploadResultInfo
import app.upload.SingleUploadResultInfo
import app.upload.StringResIds
import app.upload.UploadCallback
import app.upload.UploadManager2
import app.upload.ViewResIds
import com.alibaba.android.arouter.facade.annotation.Route
import com.tencent.component.utils.LogUtil
import com.lordaren.modular.common.base.util.StringUtil2
import com.lordaren.modular.component.framework.ui.BaseActivity
import com.lordaren.modular.component.upload.UploadResult
import com.lordaren.modular.component.upload.bean.ChoosePhotoFragmentResultParam
import com.lordaren.modular.component.upload.imagecropview.CommonContainerActivity
import java.io.File
import kk.design.compose.KKTitleBar
import kk.design.dialog.Dialog
import media.preview.getResultKey
import com.lordaren.modular.common.base.util.ToastUtil

/**
 * Test Activity for upload-related demos.
 * Supports: camera capture crop, avatar upload, and multiple image upload.
 */
@Route(path = "/photo/upload")
class PhotoUploadDebugActivity : BaseActivity() {

    private var titleBar: KKTitleBar? = null
    private var uploadPathView: TextView? = null
    /**
     * Set when the camera starts and read back in the capture branch, because that branch takes
     * the file location from this field and not from the result intent.
     */
    private var mCapturePath: String? = null

    private var tag: String = "PhotoUploadDebugActivity"

    /**
     * Distinct codes let onActivityResult tell the four flows apart; REQUEST_CODE_CROP is used
     * only when CommonContainerActivity is launched after a capture.
     */
    private val REQUEST_CODE_CAPTURE = 9996
    private val REQUEST_CODE_CROP = 9997
    private val REQUEST_CODE_MULTI_UPLOAD = 9998
    private val REQUEST_CODE_AVATAR = 9999

    /**
     * Only the request-17 permission branch reads this: 1 restarts the avatar chooser, and any
     * other value, including 0 and -1, restarts the multi picker.
     */
    private var pendingAction: Int = -1 // 0=capture, 1=avatar, 2=multi

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutResIds.activity_photo_upload_debug)
        setStatusBarLightMode(true)
        titleBar = findViewById(ViewResIds.debug_title_bar)
        uploadPathView = findViewById(ViewResIds.upload_path)

        titleBar?.setImmerseStatusBar(false)
        titleBar?.setNavigationOnClickListener { onNavigationClick(it) }

        findViewById<Button>(ViewResIds.capture_upload).setOnClickListener { onCaptureClick(it) }
        findViewById<Button>(ViewResIds.avatar_upload).setOnClickListener { onAvatarClick(it) }
        findViewById<Button>(ViewResIds.more_upload).setOnClickListener { onMultiUploadClick(it) }
        findViewById<Button>(ViewResIds.more_upload_horizontal).setOnClickListener { onMultiUploadHorizontalClick(it) }
    }

    fun onNavigationClick(view: View) {
        finish()
    }

    // ---- Capture Crop ----

    fun onCaptureClick(view: View) {
        pendingAction = 0
        // Overwrites any earlier path, so only the most recent capture can reach the crop screen.
        mCapturePath = ImagePickHelper.startCameraCaptureForActivity(REQUEST_CODE_CAPTURE, this)
    }

    // ---- Avatar Upload ----

    fun onAvatarClick(view: View) {
        pendingAction = 1
        // The lambda hands PermissionBaseUtil a denied WRITE_EXTERNAL_STORAGE result under code
        // 17, which is the code onRequestPermissionsResult handles by starting a picker again.
        ImagePickHelper.startAvatarChooserForActivity(REQUEST_CODE_AVATAR, this) {
            val perms = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            PermissionBaseUtil.processPermissionsResult(
                this, 17, perms,
                PermissionBaseUtil.createDeniedResults(perms), false
            )
        }
    }

    // ---- Multi Upload ----

    fun onMultiUploadClick(view: View) {
        pendingAction = 2
        // Shares REQUEST_CODE_MULTI_UPLOAD with the horizontal variant, so both results land in
        // the same branch of onActivityResult.
        ImagePickHelper.startTmeLandPicker(REQUEST_CODE_MULTI_UPLOAD, 9, this, 0) {
            val perms = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            PermissionBaseUtil.processPermissionsResult(
                this, 17, perms,
                PermissionBaseUtil.createDeniedResults(perms), false
            )
        }
    }

    fun onMultiUploadHorizontalClick(view: View) {
        pendingAction = 2
        ImagePickHelper.startTmeLandPickerDefault(REQUEST_CODE_MULTI_UPLOAD, 9, this) {
            val perms = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            PermissionBaseUtil.processPermissionsResult(
                this, 17, perms,
                PermissionBaseUtil.createDeniedResults(perms), false
            )
        }
    }

    /**
     * Batch-uploads local file paths. A null or empty list shows the failure toast and returns
     * before any dialog appears, so nothing is left to dismiss.
     */
    private fun uploadMultiple(data: ArrayList<String>?) {
        LogUtil.i(tag, "do multipleUpload size : ${data?.size}")
        if (data == null || data.size == 0) {
            ToastUtil.show(StringResIds.get_picture_fail)
            return
        }
        // The dialog can't be cancelled and blocks the screen; only onResult dismisses it.
        val dialog = Dialog.builder(this, 11)
            .addMessage("上传中, 请稍等...")
            .setCancelable(false)
            .create()
        dialog.show()
        val multipleUploader = MultiplePictureUploader()
        multipleUploader.upload(this, data, object : UploadCallback {
            // Left empty: the batch uploader's outcome is handled entirely in onResult.
            override fun onSelected(uploadResult: SingleUploadResultInfo) {
            }
            override fun onResult(uploadResult: MultipleUploadResultInfo) {
                // Success or failure only changes the log line; the path listing below is built
                // and shown in both cases.
                if (uploadResult.uploadResult == UploadResult.UploadSuccess) {
                    LogUtil.d(tag, "upload success")
                } else {
                    LogUtil.d(tag, "upload failed")
                }
                // Each item is followed by CRLF, so the items a and b give "a\r\nb\r\n".
                val content = StringBuffer()
                for (item in uploadResult.collection!!) {
                    content.append(item).append("\r\n")
                }
                LogUtil.i(tag, "collection :${content}")
                uploadPathView?.text = "照片墙多图上传路径：${content}"
                dialog.dismiss()
            }
            override fun onProgress(progress: Float) {
                LogUtil.d(tag, "process:" + progress)
            }
        })
    }

    // ---- Activity Result ----

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled or failed result ends here, so a cancelled capture never opens the crop
        // screen.
        if (resultCode != Activity.RESULT_OK) {
            return
        }

        when (requestCode) {
            REQUEST_CODE_MULTI_UPLOAD -> {
                // A null intent or a missing extra skips the upload silently, unlike an empty
                // selection, which reaches uploadMultiple and shows the failure toast.
                val resultParam = data?.getParcelableExtra<ChoosePhotoFragmentResultParam>(
                    "bundle_key_choose_photo_result_param"
                )
                if (resultParam != null) {
                    val multiDataList = ArrayList<String>()
                    // Entries with an empty mLocalPath are dropped. For example, three selected
                    // photos with one empty path give a list of two.
                    resultParam.selectedPhotoList.forEach { item ->
                        if (!StringUtil2.isEmpty(item.mLocalPath)) {
                            multiDataList.add(item.mLocalPath!!)
                        }
                    }
                    uploadMultiple(multiDataList)
                }
            }

            REQUEST_CODE_AVATAR -> {
                // A null path falls through to the failure toast in uploadImage.
                val picturePath = data?.getStringExtra(getResultKey())
                LogUtil.i(tag, "picturePath = " + picturePath)
                uploadImage(picturePath)
            }

            REQUEST_CODE_CAPTURE -> {
                // Uses the path saved when the camera started, not anything in data; a null path
                // does nothing.
                if (mCapturePath != null) {
                    LogUtil.d(tag, "capturePath: $mCapturePath")
                    val intent = Intent(this, CommonContainerActivity::class.java)
                    intent.putExtra(CommonContainerActivity.KEY_CAPTURE_PATH, mCapturePath)
                    // The cropped result comes back under REQUEST_CODE_CROP.
                    startActivityForResult(intent, REQUEST_CODE_CROP)
                }
            }

            REQUEST_CODE_CROP -> {
                // Reads the cropped file from the "path" extra and sends it through the same
                // single-file upload as the avatar flow.
                val picturePath = data?.getStringExtra("path")
                LogUtil.i(tag, "picturePath = " + picturePath)
                uploadImage(picturePath)
            }
        }
    }

    // ---- Permissions ----

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            2 -> {
                // Starts the camera again and stores the new path, without changing pendingAction.
                mCapturePath = ImagePickHelper.startCameraCaptureForActivity(REQUEST_CODE_CAPTURE, this)
            }
            17 -> {
                for (result in grantResults) {
                    // Any negative grant result cancels the restart. An empty grantResults array
                    // passes this check.
                    if (result < 0) return
                }
                // Value 1 restarts the avatar chooser. Every other value restarts the multi picker
                // through its default entry, even when the first click came from
                // onMultiUploadClick.
                if (pendingAction == 1) {
                    // Storage permission granted, re-trigger avatar picker
                    ImagePickHelper.startAvatarChooserForActivity(REQUEST_CODE_AVATAR, this) {
                        val perms = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        PermissionBaseUtil.processPermissionsResult(
                            this, 17, perms,
                            PermissionBaseUtil.createDeniedResults(perms), false
                        )
                    }
                } else {
                    // Storage permission granted, re-trigger multi picker
                    ImagePickHelper.startTmeLandPickerDefault(REQUEST_CODE_MULTI_UPLOAD, 9, this) {
                        val perms = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
                        PermissionBaseUtil.processPermissionsResult(
                            this, 17, perms,
                            PermissionBaseUtil.createDeniedResults(perms), false
                        )
                    }
                }
            }
        }
    }

    // ---- Upload Logic ----

    private fun uploadImage(data: String?) {
        LogUtil.i(tag, "do upload: " + data)
        // A null, empty or missing file is rejected with a toast before any dialog is shown.
        if (data == null || data.length == 0 || !File(data).exists()) {
            ToastUtil.show(StringResIds.get_picture_fail)
            return
        }
        // The dialog can't be cancelled and stays up until onSelected dismisses it.
        val dialog = Dialog.builder(this, 11)
            .addMessage("上传中, 请稍等...")
            .setCancelable(false)
            .create()
        dialog.show()

        // A single upload reports through onSelected, while onResult is empty here, the reverse of
        // uploadMultiple.
        UploadManager2.upload(this, data, object : UploadCallback {
            override fun onSelected(uploadResult: SingleUploadResultInfo) {
                if (uploadResult.uploadResult == UploadResult.UploadSuccess) {
                    LogUtil.d(tag, "upload success")
                } else {
                    LogUtil.d(tag, "upload failed")
                }
                // The dialog is dismissed and the text updated on both success and failure; on
                // failure the text shows whatever url the result holds.
                dialog.dismiss()
                uploadPathView?.text = "图像上传路径：" + uploadResult.url
            }
            override fun onResult(uploadResult: MultipleUploadResultInfo) {
            }
            override fun onProgress(progress: Float) {
                LogUtil.d(tag, "process:" + progress)
            }
        })
    }
}
