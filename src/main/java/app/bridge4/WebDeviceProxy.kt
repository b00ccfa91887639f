/*
 * Serves device actions that web pages request through the bridge: a text-input keyboard panel,
 * avatar and multi-image picking with upload, camera capture with upload, and device base info.
 * Each action stores its BridgeRequest in a field and starts a picker, the camera or the keyboard.
 * The answer arrives later through onActivityResult, onRequestPermissionsResult, an upload
 * callback or a keyboard listener, and each of these reads the stored request again to send the
 * response. Keyboard work is posted to the main scheduler, and onDestroy clears the stored
 * requests so that results arriving later send nothing.
 */
package app.bridge4

import android.app.Activity
import android.content.Intent
import android.text.InputType
import android.view.View
import androidx.fragment.app.Fragment
import app.bridge2.CommBridgeDeviceProxy
import app.keyboard.KeyboardStateListener
import app.permission2.PermissionBaseUtil
import app.report4.ReportServiceProvider
import app.upload.ImagePickHelper
import app.upload.MultipleUploadResultInfo
import app.upload.MultiplePictureUploader
import app.upload.SingleUploadResultInfo
import app.upload.UploadCallback
import app.upload.UploadManager2
import app.webbridge2.BridgeContext
import app.webbridge2.BridgeRequest
import cn.zenrevik.tingshu.lite.R
import com.tencent.component.utils.LogUtil
import com.tencent.threadpool.ThreadPoolHelper
import com.lordaren.lib_webbridge.api.tme.common.DefaultRequest
import com.lordaren.lib_webbridge.api.tme.device.GetDeviceBaseInfoRsp
import com.lordaren.lib_webbridge.api.tme.device.PhotographRsp
import com.lordaren.lib_webbridge.api.tme.device.ShowKeyboardReq
import com.lordaren.lib_webbridge.api.tme.device.ShowKeyboardRsp
import com.lordaren.lib_webbridge.api.tme.device.UploadAvatarRsp
import com.lordaren.lib_webbridge.api.tme.device.UploadImageReq
import com.lordaren.lib_webbridge.api.tme.device.UploadImageRsp
import com.lordaren.modular.common.base.util.StringUtil2
import com.lordaren.modular.component.framework.ui.BaseActivity
import com.lordaren.modular.component.upload.UploadResult
import com.lordaren.modular.component.upload.bean.ChoosePhotoFragmentResultParam
import com.lordaren.modular.component.upload.imagecropview.CommonContainerActivity
import com.lordaren.modular.component.webview.ui.input.KeyboardFragment
import device.DeviceInfo
import kk.design.dialog.Dialog
import media.preview.getResultKey
import java.io.File
import java.util.ArrayList
import com.lordaren.modular.common.base.util.ToastUtil

/**
 * 设备操作逻辑
 */
class WebDeviceProxy : CommBridgeDeviceProxy() {
    /**
     * Created once by initKeyboard and reused for every later show request, so settings from one
     * request stay unless a later request overrides them.
     */
    private var keyboardFragment: KeyboardFragment? = null
    /**
     * Layout found in the host window's content view; the panel is shown and hidden by changing
     * this view's visibility, while the fragment stays attached.
     */
    private var keyboardView: View? = null
    /**
     * Latest show request; onComplement answers only this one, so a newer request takes over the
     * callback of an unanswered earlier one.
     */
    private var keyboardRequest: BridgeRequest<ShowKeyboardReq, ShowKeyboardRsp>? = null
    /**
     * These three upload requests are read back by the activity, permission and upload results to
     * find a context and a callback target.
     */
    private var avatarRequest: BridgeRequest<DefaultRequest, UploadAvatarRsp>? = null
    private var imageRequest: BridgeRequest<UploadImageReq, UploadImageRsp>? = null
    private var photographRequest: BridgeRequest<DefaultRequest, PhotographRsp>? = null

    /**
     * Path returned when camera capture starts; after CAPTURE_REQUEST_CODE it is handed to the
     * crop activity. It keeps its previous value if starting the camera throws.
     */
    private var capturePath: String = ""
    /**
     * Set by each upload action; onRequestPermissionsResult checks only the values 1 and 2 when it
     * reopens a picker after code 17.
     */
    private var uploadType = -1 //0:拍照 1:头像 2:图片

    /**
     * Posted to the main scheduler so callers on any thread, including onComplement, can hide the
     * panel.
     */
    fun hideKeyboard() {
        ThreadPoolHelper.mainScheduler.schedule { hideKeyboardView(this) }
    }

    /**
     * 上传图片
     */
    private fun uploadPicture(picturePath: String?, uploadType: Int) {
        // The uploadType parameter here is numbered differently from the field: 0 means the avatar
        // flow and 1 means the photograph flow, matching UploadResultCallback.
        LogUtil.g("WebContainerProxyImpl", "do upload: " + picturePath)
        // A missing or empty path only shows a toast, and the web page gets no callback.
        if (picturePath.isNullOrEmpty() || !File(picturePath).exists()) {
            ToastUtil.show(R.string.get_picture_fail)
            return
        }

        // Example: an avatar result calls this with 0 and takes the avatarRequest context, while a
        // cropped photo calls it with 1 and takes the photographRequest context.
        val context = if (uploadType == 0) avatarRequest?.context?.iWebView?.context else photographRequest?.context?.iWebView?.context
        if (context == null) {
            ToastUtil.show(R.string.get_picture_fail)
            return
        }
        // The dialog cannot be cancelled, and only the callback's onSelected dismisses it.
        val dialog = Dialog.builder(context, 11).addMessage("上传中, 请稍等...").setCancelable(false).create()
        dialog.show()

        // Single-file upload; the URL is delivered to onSelected of the callback, not to onResult.
        UploadManager2.upload(context, picturePath, UploadResultCallback(uploadType, this, dialog = dialog))
    }

    override fun doActionShowKeyboard(request: BridgeRequest<ShowKeyboardReq, ShowKeyboardRsp>?): Boolean {
        // Returning false reports that the action was not handled; no callback is sent.
        if (request?.value == null) {
            return false
        }
        keyboardRequest = request
        // Runs synchronously so the fragment exists before the posted steps run. Settings are
        // applied first, and the panel is shown 100 ms later. If no host is found, both later
        // steps find null fields and do nothing.
        initKeyboard(request)
        ThreadPoolHelper.mainScheduler.schedule { applyShowKeyboardRequest(this, request) }
        ThreadPoolHelper.mainScheduler.scheduleDelayed({ showKeyboardView(this) }, 100L)
        return true
    }

    override fun doActionUploadAvatar(request: BridgeRequest<DefaultRequest, UploadAvatarRsp>?): Boolean {
        // The lambda requests storage permission with code 17, and its result reopens this
        // chooser.
        uploadType = 1
        this.avatarRequest = request
        ImagePickHelper.startAvatarChooserForActivity(AVATAR_REQUEST_CODE, request?.context?.iWebView?.context as BaseActivity?) {
            requestAvatarStoragePermission(request)
        }
        return true
    }

    override fun doActionUploadImage(request: BridgeRequest<UploadImageReq, UploadImageRsp>?): Boolean {
        uploadType = 2
        this.imageRequest = request
        // An absent max becomes 0. The Long is narrowed to Int for the picker.
        val max = request?.value?.max ?: 0L
        ImagePickHelper.startTmeLandPickerDefault(IMAGE_REQUEST_CODE, max.toInt(), request?.context?.iWebView?.context as BaseActivity?) {
            requestImageStoragePermission(request)
        }
        return true
    }

    override fun doActionPhotograph(request: BridgeRequest<DefaultRequest, PhotographRsp>?): Boolean {
        uploadType = 0
        this.photographRequest = request;

        // A failure to start the camera is only logged, and the action still returns true without
        // calling back the page.
        try {
            capturePath = ImagePickHelper.startCameraCaptureForActivity(CAPTURE_REQUEST_CODE, request?.context?.iWebView?.context as BaseActivity?)
        } catch (ex: Exception) {
            LogUtil.g(TAG, "error: $ex")
        }
        return true
    }

    /**
     * 上传多张图片功能
     *
     */
    private fun uploadPictures(pathList: ArrayList<String>?) {
        LogUtil.g(TAG, "do multipleUpload size : " + pathList?.size)
        // Null and empty lists are treated alike: a toast and no callback.
        if (pathList == null || pathList.size == 0) {
            ToastUtil.show(R.string.get_picture_fail)
            return
        }

        val context = imageRequest?.context?.iWebView?.context
        if (context == null) {
            ToastUtil.show(R.string.get_picture_fail)
            return
        }
        val dialog = Dialog.builder(context, 11).addMessage("上传中, 请稍等...").setCancelable(false).create()
        dialog.show()
        MultiplePictureUploader().upload(context, pathList, object : UploadCallback {
            override fun onSelected(uploadResult: SingleUploadResultInfo) {}

            override fun onProgress(process: Float) {
                LogUtil.a(TAG, "process:" + process)
            }

            // The page receives the collection whether or not the upload succeeded. The dialog is
            // dismissed only after the callback has been sent.
            override fun onResult(uploadResult: MultipleUploadResultInfo) {
                if (uploadResult.uploadResult === UploadResult.UploadSuccess) {
                    LogUtil.a(TAG, "upload success")
                } else {
                    LogUtil.a(TAG, "upload failed")
                }
                val rsp = UploadImageRsp()
                rsp.url = uploadResult.collection
                imageRequest?.callbackTarget?.callback(rsp)
                dialog.dismiss()
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled or failed results return here, before super.onActivityResult is called.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        var resultParam: ChoosePhotoFragmentResultParam?
        if (requestCode == IMAGE_REQUEST_CODE) {
            if (data != null) {
                resultParam = data.getParcelableExtra("bundle_key_choose_photo_result_param")
                if (resultParam != null) {
                    val pathList = ArrayList<String>()
                    for (info in resultParam.selectedPhotoList) {
                        // Photos with an empty local path are skipped; if every path is empty,
                        // uploadPictures receives an empty list and only shows a toast.
                        if (!StringUtil2.isEmpty(info.mLocalPath)) {
                            pathList.add(info.mLocalPath!!)
                        }
                    }
                    uploadPictures(pathList)
                }
            }
        } else if (requestCode == AVATAR_REQUEST_CODE) {
            val picturePath = data?.getStringExtra(getResultKey())
            LogUtil.g(TAG, "picturePath = $picturePath")
            // 0 selects the avatar numbering of uploadPicture.
            uploadPicture(picturePath, 0)
        } else if (requestCode == CAPTURE_REQUEST_CODE) {
            LogUtil.a(TAG, "capturePath: $capturePath")
            // The capture result holds no path of its own; the stored capturePath goes to the crop
            // container, whose result comes back as PICK_REQUEST_CODE.
            val intent = Intent(photographRequest?.context?.iWebView?.context as BaseActivity?, CommonContainerActivity::class.java)
            intent.putExtra("capture_path", capturePath)
            (photographRequest?.context?.iWebView?.context as BaseActivity).startActivityForResult(intent, PICK_REQUEST_CODE)
        } else if (requestCode == PICK_REQUEST_CODE) {
            val picturePath = data?.getStringExtra("path");
            LogUtil.g(TAG, "picturePath = $picturePath");
            // 1 routes the cropped photo to photographRequest, and it is answered with a
            // PhotographRsp.
            uploadPicture(picturePath, 1);
        }
        super.onActivityResult(requestCode, resultCode, data)
    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>?, grantResults: IntArray?) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Code 2 restarts camera capture for the stored photograph request. Code 17 reopens
        // whichever picker uploadType names, so with uploadType 0 nothing happens.
        when (requestCode) {
            2 -> {
                photographRequest?.run {
                    capturePath = ImagePickHelper.startCameraCaptureForActivity(CAPTURE_REQUEST_CODE, context?.iWebView?.context as BaseActivity?)
                }
            }
            // 存储权限申请的结果，重新打开图片选择
            17 -> {
                if (uploadType == 1) {
                    avatarRequest?.run {
                        ImagePickHelper.startAvatarChooserForActivity(AVATAR_REQUEST_CODE, context?.iWebView?.context as BaseActivity?) {
                            // Inside run, the receiver is the request, so this helper reads the
                            // request from the proxy field instead.
                            requestAvatarStoragePermissionFromField(this@WebDeviceProxy)
                        }
                    }
                }
                if (uploadType == 2) {
                    imageRequest?.run {
                        ImagePickHelper.startTmeLandPickerDefault(IMAGE_REQUEST_CODE, (value?.max ?: 0L).toInt(), context?.iWebView?.context as BaseActivity?) {
                            requestImageStoragePermissionFromField(this@WebDeviceProxy)
                        }
                    }
                }
            }
        }
    }

    override fun doActionGetDeviceBaseInfo(request: BridgeRequest<DefaultRequest, GetDeviceBaseInfoRsp>?): Boolean {
        // A null request returns false without a callback; otherwise the response is sent
        // synchronously and the action returns true.
        if (request == null) {
            return false
        }
        val rsp = GetDeviceBaseInfoRsp()
        rsp.imei36 = ReportServiceProvider.getReportService().qImei36
        // Passes false to getInfoString; the result becomes the aggregated info string.
        rsp.aggregatedInfo = DeviceInfo.getInstance().getInfoString(false)
        request.callbackTarget.callback(rsp)
        return true
    }

    /**
     * 初始化输入面板控件，只在第一次点击时加载
     *
     */
    private fun initKeyboard(request: BridgeRequest<ShowKeyboardReq, ShowKeyboardRsp>) {
        // Skipped once a fragment is stored, so the listener and host are set up only on the first
        // successful call.
        if (keyboardFragment == null) {
            LogUtil.g(TAG, "#web initKeyboard: new mKeyboardFragment ")
            val keyboardFragment = KeyboardFragment()
            keyboardFragment.run {
                supportEmpty(true)
                // The default limit of 200 can be replaced by maxLength in
                // applyShowKeyboardRequest, and because the fragment is reused, that value stays
                // for later requests.
                setWordLimit(200)
                setTextInputPosition()
                setCompleteListener(object : KeyboardStateListener {
                    // Sends the text to the current keyboardRequest, then clears the input so the
                    // next show starts empty, then hides the panel.
                    override fun onComplement() {
                        val inputText = keyboardFragment.text
                        val isBroadCast = keyboardFragment.isSelectedBigHorn
                        LogUtil.g(TAG, "#Web onComplement: inputText=$inputText")
                        keyboardRequest?.callbackTarget?.callback(ShowKeyboardRsp().apply {
                            content = inputText
                        })
                        keyboardFragment.clearTextInput()
                        this@WebDeviceProxy.hideKeyboard()
                    }

                    // Only hides the view; the page receives no callback when the panel is
                    // dismissed.
                    override fun onHide() {
                        LogUtil.g(TAG, "#Web onHide: hide keyboard")
                        ThreadPoolHelper.mainScheduler.schedule { hideView(this@WebDeviceProxy) }
                    }

                    private fun hideView(proxy: WebDeviceProxy) {
                        proxy.run { keyboardView?.visibility = View.GONE }
                    }
                })
            }

            // The web view fragment's child manager is preferred; the activity's manager is used
            // only when there is no fragment.
            var fragment: Fragment? = request.context?.webViewFragment
            val context = request.context?.iWebView?.context
            val activity = context as? BaseActivity

            if (fragment != null) {
                fragment.childFragmentManager.beginTransaction()
                        .disallowAddToBackStack()
                        .add(R.id.webview_fragment_keyboard_holder, keyboardFragment)
                        .commit()
                // The layout is looked up from the window's content view, not inside the added
                // fragment.
                keyboardView = fragment.activity?.window?.decorView?.findViewById<View>(android.R.id.content)?.findViewById(R.id.webview_fragment_keyboard_layout)
            } else if (activity != null) {
                activity.supportFragmentManager.beginTransaction()
                        .disallowAddToBackStack()
                        .add(R.id.webview_fragment_keyboard_holder, keyboardFragment)
                        .commit()
                keyboardView = activity.window.decorView.findViewById<View>(android.R.id.content).findViewById(R.id.webview_fragment_keyboard_layout)
            } else {
                // Reports -1 to the page and leaves keyboardFragment null.
                request.callbackTarget.callbackErr(-1, "fragment or activity null!");
                return
            }

            // Stored only once the fragment was added, so a request with no host lets a later one
            // try again.
            this.keyboardFragment = keyboardFragment
        }
    }

    /**
     * 用于上传图片、头像结果的回调
     */
    internal class UploadResultCallback(private val uploadType: Int, private val webDeviceProxy: WebDeviceProxy, private val dialog: Dialog) : UploadCallback {
        /**
         * Sends the URL even when the upload failed. Type 0 answers the avatar request and 1 the
         * photograph request; any other type sends nothing but still dismisses the dialog.
         */
        override fun onSelected(uploadResult: SingleUploadResultInfo) {
            if (uploadResult.uploadResult === UploadResult.UploadSuccess) {
                LogUtil.a(TAG, "upload success")
            } else {
                LogUtil.a(TAG, "upload failed")
            }
            if (uploadType == 0) {
                val rsp = UploadAvatarRsp()
                rsp.avatar = uploadResult.url

                webDeviceProxy.avatarRequest?.callbackTarget?.callback(rsp)
            } else if (uploadType == 1) {
                val rsp = PhotographRsp()
                rsp.avatar = uploadResult.url

                webDeviceProxy.photographRequest?.callbackTarget?.callback(rsp)
            }

            dialog.dismiss()
        }

        override fun onProgress(process: Float) {
            LogUtil.a(TAG, "process:" + process)
        }

        /**
         * Single uploads report through onSelected, so multi-upload results are ignored here.
         */
        override fun onResult(uploadResult: MultipleUploadResultInfo) {
        }
    }

    override fun onDestroy(bridgeContext: BridgeContext?) {
        // Only the requests are cleared; the keyboard fragment and view stay, and later results
        // find null requests and send no callback.
        super.onDestroy(bridgeContext)
        keyboardRequest = null
        imageRequest = null
        avatarRequest = null
        photographRequest = null
    }

    companion object {
        private const val TAG = "DeviceProxyImpl"
        /**
         * The four codes are distinct, so onActivityResult can route each result by code alone.
         */
        const val AVATAR_REQUEST_CODE = 9999
        const val IMAGE_REQUEST_CODE = 9998
        const val CAPTURE_REQUEST_CODE = 9996
        const val PICK_REQUEST_CODE = 9997

        /**
         * Sets the view visible and focuses the input; it does nothing if initKeyboard found no
         * host.
         */
        fun showKeyboardView(proxy: WebDeviceProxy) {
            proxy.run {
                keyboardView?.visibility = View.VISIBLE
                keyboardFragment?.setFocus()
            }
        }

        /**
         * Passes code 17 and a one-entry permission array with results built by
         * createDeniedResults; the outcome comes back through onRequestPermissionsResult with code
         * 17.
         */
        fun requestAvatarStoragePermission(request: BridgeRequest<DefaultRequest, *>?) {
            val permissions = Array(1) { "android.permission.WRITE_EXTERNAL_STORAGE" }
            PermissionBaseUtil.processPermissionsResult(request?.context?.iWebView?.context as BaseActivity?,
                    17, permissions,
                    PermissionBaseUtil.createDeniedResults(permissions), false)
        }

        fun requestImageStoragePermission(request: BridgeRequest<UploadImageReq, *>?) {
            val permissions = Array(1) { "android.permission.WRITE_EXTERNAL_STORAGE" }
            PermissionBaseUtil.processPermissionsResult(request?.context?.iWebView?.context as BaseActivity?,
                    17, permissions,
                    PermissionBaseUtil.createDeniedResults(permissions), false)
        }

        fun applyShowKeyboardRequest(proxy: WebDeviceProxy, request: BridgeRequest<ShowKeyboardReq, ShowKeyboardRsp>) {
            proxy.run {
                keyboardFragment?.run {
                    // Only the exact type "number" gives numeric input; any other value, or none,
                    // gives text.
                    setInputType(if ("number" == request.value.type) InputType.TYPE_CLASS_NUMBER else InputType.TYPE_CLASS_TEXT)
                    setBigHornSwitchInVisibility()
                    // Null fields are skipped, so a placeholder, colour or button text from an
                    // earlier request stays on the reused fragment until a request sets it again.
                    request.value.placeholder?.let { setDefaultWord(it) }
                    request.value.btnBgColor?.let { setBtnBgColor(it) }
                    request.value.content?.let { setText(it) }
                    request.value.btnText?.let { setBtnText(it) }
                    request.value.btnColor?.let { setBtnTextColor(it) }
                    // maxLength is converted through Long to Int and overrides the default limit
                    // of 200.
                    request.value.maxLength?.let { setWordLimit(it.toLong().toInt()) }
                }
            }
        }

        fun hideKeyboardView(proxy: WebDeviceProxy) {
            proxy.run {
                keyboardView?.visibility = View.GONE
                val fragment = keyboardFragment
                // The post bar is closed only while the fragment is alive; focus then moves to the
                // root view so the input loses it.
                if (fragment != null && fragment.isAlive) {
                    fragment.closePostBar()
                    fragment.view?.rootView?.requestFocus()
                }
            }
        }

        /**
         * Same request as requestAvatarStoragePermission, but the context comes from the proxy's
         * avatarRequest field rather than a parameter.
         */
        fun requestAvatarStoragePermissionFromField(proxy: WebDeviceProxy) {
            val permissions = Array(1) { "android.permission.WRITE_EXTERNAL_STORAGE" }
            PermissionBaseUtil.processPermissionsResult(proxy.avatarRequest?.context?.iWebView?.context as BaseActivity?,
                    17, permissions,
                    PermissionBaseUtil.createDeniedResults(permissions), false)
        }

        /**
         * Same as requestImageStoragePermission, but it reads the context from the proxy's
         * imageRequest field.
         */
        fun requestImageStoragePermissionFromField(proxy: WebDeviceProxy) {
            val permissions = Array(1) { "android.permission.WRITE_EXTERNAL_STORAGE" }
            PermissionBaseUtil.processPermissionsResult(proxy.imageRequest?.context?.iWebView?.context as BaseActivity?,
                    17, permissions,
                    PermissionBaseUtil.createDeniedResults(permissions), false)
        }
    }
}
