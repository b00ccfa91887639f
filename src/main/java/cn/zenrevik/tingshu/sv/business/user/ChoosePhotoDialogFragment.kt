/*
 * Shows a bottom sheet that lets the user pick an existing image or take a new one with the
 * camera, uploads the chosen file, and passes the uploaded URL to an UpdateListener. A tap on the
 * photo or camera row first asks for a permission through PermissionHelper, and the matching
 * callback then starts either the picture chooser or the camera intent. Camera shots are
 * remembered in capturePath and sent through a crop activity before upload, while picked images
 * are uploaded directly. Every entry point first tests one bit of SwordSwitches.switches1, and
 * when that bit is set and SwordProxy reports the call as supported, the method returns early (or
 * returns the proxy's result) and skips its normal body.
 */
package cn.zenrevik.tingshu.sv.business.user

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity.RESULT_OK
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.FileProvider
import cn.zenrevik.tingshu.sv.common.view.KaraokeBottomSheetDialog
import cn.zenrevik.tingshu.sv.common.view.KaraokeBottomSheetFragment
import com.tencent.base.Global
import com.tencent.component.utils.LogUtil
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.lordaren.modular.component.framework.ui.BaseActivity
import com.lordaren.modular.component.upload.UploadResult
import com.lordaren.modular.component.upload.imagecropview.CommonContainerActivity
import com.lordaren.modular.component.upload.ui.avatar.TownAvatarPictureChooseActivity
import com.lordaren.modular.common.base.util.DensityUtil
import java.io.File
import kk.design.dialog.Dialog
import permissioncallbacks.PermissionCallback
import app.permission2.PermissionBaseUtil
import app.permission2.PermissionStringRes
import app.popup.PermissionHelper
import app.res.ColorRes2
import com.lordaren.modular.common.base.util.ToastUtil
import app.upload.ImagePickHelper
import app.upload.MultipleUploadResultInfo
import app.upload.SingleUploadResultInfo
import app.upload.UploadCallback
import app.upload.UploadEnvHolder
import app.upload.UploadManager2

/**
 * 捕获|选择图片弹窗
 */
class ChoosePhotoDialogFragment() : KaraokeBottomSheetFragment() {

    /**
     * Request codes for startActivityForResult, matched again in onActivityResult. A camera shot
     * comes back under takePhotoRequestCode and is then sent to the crop activity, whose result
     * comes back under cropRequestCode.
     */
    private val takePhotoRequestCode = 9996 //打开相机
    private val cropRequestCode = 9997 //裁剪结果
    /**
     * pickRequestCode and storageRequestCode are both 9999, so any RESULT_OK arriving with 9999
     * goes to the pickRequestCode branch and is read through the "result_key" extra, whichever of
     * the two started it.
     */
    private val pickRequestCode = 9999 //选择result_key
    private val storageRequestCode = 9999

    /**
     * This is set only by the secondary constructor. With the no-arg constructor it stays null,
     * and the ?. call in uploadImage then does nothing on success.
     */
    private var updateListener: UpdateListener? = null

    /**
     * Filled with takePhoto's return value when camera permission is granted, and read when the
     * camera result arrives. It stays null if the camera intent threw ActivityNotFoundException,
     * so a later camera result is then ignored.
     */
    private var capturePath: String? = null //捕获路径

    constructor(updateListener: UpdateListener) : this() {
        this.updateListener = updateListener
    }

    /**
     * Once CAMERA is granted, this callback launches the camera and keeps the target file path. A
     * denial leaves the sheet open and does nothing.
     */
    private val cameraPermissionCallback = object : PermissionCallback() {
        override fun onGranted() {
            val switches1 = SwordSwitches.switches1
            // "shr 6 and 1" isolates bit 6 of that switch byte. SwordProxy is consulted only when
            // that bit is set, and a supported result stops the callback before takePhoto runs.
            if (switches1 != null && (switches1[147].toInt() shr 6 and 1) > 0 &&
                SwordProxy.proxyOneArg(null, this, 1183).isSupported
            ) {
                return
            }
            capturePath = takePhoto()
        }

        override fun onDenied() {}
    }

    /**
     * Once storage read permission is granted, this callback opens TownAvatarPictureChooseActivity
     * for pickRequestCode. activity?.let skips the launch when the fragment is no longer attached.
     */
    private val storagePermissionCallback = object : PermissionCallback() {
        override fun onGranted() {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[148].toInt() and 1) > 0 &&
                SwordProxy.proxyOneArg(null, this, 1185).isSupported
            ) {
                return
            }
            activity?.let {
                startActivityForResult(
                    Intent(
                        it,
                        TownAvatarPictureChooseActivity::class.java
                    ),
                    pickRequestCode
                )
            }
        }

        override fun onDenied() {}
    }

    /**
     * Builds a translucent, cancelable bottom-sheet dialog that closes on an outside touch and
     * animates when dismissed. When the proxy handles the call, its result is cast to
     * android.app.Dialog and returned instead.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): android.app.Dialog {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[155].toInt() shr 1 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(savedInstanceState, this, 1242)
            if (result.isSupported) {
                return result.result as android.app.Dialog
            }
        }
        return KaraokeBottomSheetDialog(requireContext(), R.style.translucentDialog).apply {
            setCanceledOnTouchOutside(true)
            setLifecycleCallback(this@ChoosePhotoDialogFragment)
            setCancelable(true)
            setDismissWithAnimation(true)
            // The window background is set from ColorRes2.dialog_background_color, read through
            // Global.n().
            window?.setBackgroundDrawable(
                ColorDrawable(
                    Global.n().getColor(ColorRes2.dialog_background_color)
                )
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[156].toInt() shr 1 and 1) > 0) {
            // All three arguments go to the proxy packed in one array, and a supported result is
            // returned as the view.
            val result = SwordProxy.proxyMoreArgs(
                arrayOf(inflater, container, savedInstanceState), this, 1250
            )
            if (result.isSupported) {
                return result.result as View
            }
        }
        val contentView = inflater.inflate(R.layout.choose_photo_dialog_layout, container)
        // The same 156dp is used for the sheet's peek height and the content's layout height, so
        // the collapsed sheet already shows all of the content.
        setPeekHeight(DensityUtil.dpToPx(156))
        contentView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(156)
        )
        // bindClicks does the real work here, since initViews and setUpLayout have empty bodies.
        bindClicks(contentView)
        initViews(contentView)
        setUpLayout()
        return contentView
    }

    override fun onResume() {
        val switches1 = SwordSwitches.switches1
        // When the proxy handles this call, the method returns without calling super.onResume.
        if (switches1 != null && (switches1[158].toInt() shr 2 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 1267).isSupported
        ) {
            return
        }
        super.onResume()
    }

    @SuppressLint("RestrictedApi")
    private fun setUpLayout() {
    }

    private fun initViews(contentView: View) {
    }

    private fun bindClicks(contentView: View) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[157].toInt() shr 2 and 1) > 0 &&
            SwordProxy.proxyOneArg(contentView, this, 1259).isSupported
        ) {
            return
        }
        // The layout must contain the photo, camera and cancel ids. findViewById returns null for
        // a missing id, and the non-null TextView types here would then fail at the
        // setOnClickListener calls.
        val tvPhoto = contentView.findViewById<TextView>(R.id.photo)
        val tvCamera = contentView.findViewById<TextView>(R.id.camera)
        val tvCancel = contentView.findViewById<TextView>(R.id.cancel)
        tvPhoto.setOnClickListener {
            val clickSwitches = SwordSwitches.switches1
            if (clickSwitches != null && (clickSwitches[164].toInt() and 1) > 0 &&
                SwordProxy.proxyMoreArgs(arrayOf(this, it), null, 1313).isSupported
            ) {
                return@setOnClickListener
            }
            //获取读取存储空间权限
            val storagePermissionApplyHelper = PermissionHelper.create(
                Manifest.permission.READ_EXTERNAL_STORAGE
            ).setRationale("需要获取「读取储存空间」权限，以使用「图片上传」功能")
                .setRequestCode(R.string.permission_no_system_photo)
            storagePermissionApplyHelper.setCallback(storagePermissionCallback)
            storagePermissionApplyHelper.requestPermissionsAsync()
        }
        tvCamera.setOnClickListener {
            val clickSwitches = SwordSwitches.switches1
            if (clickSwitches != null && (clickSwitches[164].toInt() shr 4 and 1) > 0 &&
                SwordProxy.proxyMoreArgs(arrayOf(this, it), null, 1317).isSupported
            ) {
                return@setOnClickListener
            }
            //获取相机权限
            val cameraPermissionApplyHelper = PermissionHelper.create(
                Manifest.permission.CAMERA
            ).setRationale(Global.n().getString(R.string.permission_camera_notice))
                .setRequestCode(PermissionStringRes.permission_camear_setting_desciption)
            cameraPermissionApplyHelper.setCallback(cameraPermissionCallback)
            cameraPermissionApplyHelper.requestPermissionsAsync()
        }
        tvCancel.setOnClickListener {
            val clickSwitches = SwordSwitches.switches1
            if (clickSwitches != null && (clickSwitches[164].toInt() shr 7 and 1) > 0 &&
                SwordProxy.proxyMoreArgs(arrayOf(this, it), null, 1320).isSupported
            ) {
                return@setOnClickListener
            }
            // dismissAllowingStateLoss does not throw when the host's state is already saved,
            // unlike dismiss.
            dismissAllowingStateLoss()
        }
    }


    /**
     * Starts the system camera so that it writes into a new temp file, and returns that file's
     * path (or the proxy's result when the proxy handles the call). The return value becomes
     * capturePath.
     */
    private fun takePhoto(): String? {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[161].toInt() shr 2 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 1291)
            if (result.isSupported) {
                return result.result as String?
            }
        }
        var path: String? = null
        val imgPath = ImagePickHelper.createAvatarTempPath()
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        val file = File(imgPath)
        val imageUri: Uri? = if (Build.VERSION.SDK_INT >= 24) {
            if (isAdded) {
                FileProvider.getUriForFile(
                    requireContext(), UploadEnvHolder.getEnv()!!.authority, file
                )
            } else {
                null
            }
        } else {
            Uri.fromFile(file)
        }
        // EXTRA_OUTPUT makes the camera save the full image at imageUri instead of returning a
        // thumbnail in the result data.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
        try {
            if (isAdded) {
                startActivityForResult(intent, takePhotoRequestCode)
            }
            // path is set only when startActivityForResult did not throw. When no activity handles
            // ACTION_IMAGE_CAPTURE, the catch runs instead and null is returned.
            path = imgPath
        } catch (e: ActivityNotFoundException) {
            LogUtil.b(TAG, "无法启动系统拍照 fail to take photo")
            ToastUtil.show("无法启动系统拍照")
        }
        return path
    }

    /**
     * Uploads only a non-null, non-empty path to a file that exists. Any other path shows the
     * "图片链接失败" toast, and the sheet stays open.
     */
    private fun uploadImage(path: String?) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[160].toInt() shr 6 and 1) > 0 &&
            SwordProxy.proxyOneArg(path, this, 1287).isSupported
        ) {
            return
        }
        LogUtil.g(TAG, "do upload: $path")
        if (path != null && path.isNotEmpty() && File(path).exists()) {
            // This loading dialog cannot be cancelled by the user and is dismissed only in
            // onSelected, so it blocks the screen until the upload reports its end.
            val kukaLoadingDialog = Dialog.builder(requireContext(), 11)
                .addMessage("上传中, 请稍等...")
                .setCancelable(false)
                .create()
            kukaLoadingDialog.show()
            // UploadManager2 retries the upload and reports back through this callback. Only
            // onSelected ends the flow, and onProgress and onResult have no effect on the UI.
            UploadManager2.uploadWithRetry(requireContext(), path, object : UploadCallback {
                override fun onSelected(uploadResult: SingleUploadResultInfo) {
                    val callbackSwitches = SwordSwitches.switches1
                    if (callbackSwitches != null && (callbackSwitches[148].toInt() shr 5 and 1) > 0 &&
                        SwordProxy.proxyOneArg(uploadResult, this, 1190).isSupported
                    ) {
                        return
                    }
                    //任务结束
                    if (uploadResult.uploadResult == UploadResult.UploadSuccess) {
                        LogUtil.g(TAG, "upload success")
                        LogUtil.g(TAG, "uploadUrl " + uploadResult.url)
                        updateListener?.update(uploadResult.url ?: "")
                    } else {
                        LogUtil.g(TAG, "upload failed")
                    }
                    kukaLoadingDialog.dismiss()
                    dismissAllowingStateLoss()
                }

                override fun onProgress(progress: Float) {
                    val callbackSwitches = SwordSwitches.switches1
                    if (callbackSwitches != null && (callbackSwitches[150].toInt() shr 3 and 1) > 0 &&
                        SwordProxy.proxyOneArg(progress, this, 1204).isSupported
                    ) {
                        return
                    }
                    LogUtil.a(TAG, "process:$progress")
                }

                override fun onResult(uploadResult: MultipleUploadResultInfo) {
                    val callbackSwitches = SwordSwitches.switches1
                    if (callbackSwitches != null && (callbackSwitches[149].toInt() shr 3 and 1) > 0 &&
                        SwordProxy.proxyOneArg(uploadResult, this, 1196).isSupported
                    ) {
                        return
                    }
                }
            }, 2162)
        } else {
            ToastUtil.show("图片链接失败")
        }
    }


    /**
     * Handles the permission request codes CAMERA (2) and EXTERNAL_STORAGE (17), and any other
     * code is ignored after super. When processPermissionsResult reports a grant, ImagePickHelper
     * starts the camera under takePhotoRequestCode or the chooser under storageRequestCode. A
     * denial calls reportPermission(303).
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String?>,
        grantResults: IntArray
    ) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[160].toInt() shr 1 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(
                arrayOf(
                    requestCode,
                    permissions,
                    grantResults
                ), this, 1282
            ).isSupported
        ) {
            return
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        LogUtil.g(TAG, "onRequestPermissionsResult requestCode $requestCode")
        when (requestCode) {
            CAMERA -> {
                if (PermissionBaseUtil.processPermissionsResult(
                        activity, requestCode, permissions,
                        grantResults, false
                    )
                ) {
                    // Any exception from starting the camera or chooser is caught and logged, so a
                    // failed launch leaves the sheet open without a crash.
                    try {
                        ImagePickHelper.startCameraCaptureForFragment(takePhotoRequestCode, this) {}
                    } catch (e: Exception) {
                        LogUtil.g(TAG, "onRequestPermissionsResult: exception occur")
                    }
                } else {
                    PermissionBaseUtil.reportPermission(303)
                }
            }
            EXTERNAL_STORAGE -> {
                if (PermissionBaseUtil.processPermissionsResult(
                        activity, requestCode, permissions,
                        grantResults, false
                    )
                ) {
                    try {
                        ImagePickHelper.startAvatarChooserForFragment(storageRequestCode, this) {}
                    } catch (e: Exception) {
                        LogUtil.g(TAG, "onRequestPermissionsResult: exception occur")
                    }
                } else {
                    PermissionBaseUtil.reportPermission(303)
                }
            }
        }
    }


    /**
     * Receives the uploaded image URL, which is "" when the upload succeeded but returned no URL.
     */
    interface UpdateListener {

        fun update(path: String)
    }

    /**
     * Only RESULT_OK results are handled, and anything else returns at once without calling super.
     * Picked images carry their path in "result_key" and are uploaded directly. Camera shots go
     * first to CommonContainerActivity with "capture_path", and the "path" extra that comes back
     * from it is uploaded.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[158].toInt() shr 6 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(
                arrayOf(
                    requestCode,
                    resultCode,
                    data
                ), this, 1271
            ).isSupported
        ) {
            return
        }
        LogUtil.g(TAG, "onActivityResult resultCode $resultCode requestCode $requestCode")
        when (resultCode) {
            RESULT_OK -> when (requestCode) {
                pickRequestCode -> {
                    val picturePath = data?.getStringExtra("result_key")
                    LogUtil.g(TAG, "picturePath = $picturePath")
                    uploadImage(picturePath)
                }
                takePhotoRequestCode -> {
                    // A camera result is ignored when capturePath is null. Otherwise the captured
                    // file is sent on for cropping, and the crop result returns under
                    // cropRequestCode.
                    capturePath?.let {
                        LogUtil.a(TAG, "capturePath: $it")
                        val captureIntent = Intent(
                            context,
                            CommonContainerActivity::class.java
                        )
                        captureIntent.putExtra("capture_path", it)
                        startActivityForResult(captureIntent, cropRequestCode)
                    }
                }
                cropRequestCode -> {
                    val resultPath = data?.getStringExtra("path")
                    LogUtil.g(TAG, "picturePath = $resultPath")
                    uploadImage(resultPath)
                }
            }
            else -> return
        }
        // This is reached only for RESULT_OK, because the else branch returns earlier.
        super.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        private const val TAG = "ChoosePhotoDialogFragment"
        //调起拍照时候的requestCode
        private const val CAMERA = 2
        //调起存储空间权限时候的requestCode
        private const val EXTERNAL_STORAGE = 17

        /**
         * Builds the fragment with its listener and shows it on the activity's
         * supportFragmentManager under a fixed tag. show throws IllegalStateException when the
         * activity's state is already saved, and that error is logged instead of crashing.
         */
        fun show3(activity: BaseActivity, listener: UpdateListener) {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[147].toInt() and 1) > 0 &&
                SwordProxy.proxyMoreArgs(arrayOf(activity, listener), this, 1177).isSupported
            ) {
                return
            }
            try {
                ChoosePhotoDialogFragment(listener)
                    .show(activity.supportFragmentManager, "ChoosePhotoDialogFragment")
            } catch (e: IllegalStateException) {
                LogUtil.c("ChoosePhotoDialogFragment", "launch error", e)
            }
        }
    }

}
