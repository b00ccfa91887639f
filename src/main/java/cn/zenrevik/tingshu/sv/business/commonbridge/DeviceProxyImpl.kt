/*
 * Connects a web page to device features: it answers device-info requests, shows a native input
 * keyboard over the page, and lets the page pick, capture or upload pictures. Keyboard requests
 * create one KeyboardFragment, attach it to the host fragment or activity, configure it and reveal
 * it on the main thread; pressing complete sends the typed text back through the stored action.
 * Picture requests store their pending action and actionType and launch a picker or the camera.
 * onActivityResult resumes the flow by request code and starts a single or multiple upload, and
 * the upload listeners answer the stored action. onRequestPermissionsResult relaunches pickers for
 * code 17, and onDestroy drops every stored action.
 */
package cn.zenrevik.tingshu.sv.business.commonbridge

import android.app.Activity
import android.content.Intent
import android.text.InputType
import android.view.View
import app.bridge2.CommBridgeDeviceProxy as BaseDeviceProxy
import app.keyboard.KeyboardStateListener as OnKeyboardListener
import app.permission2.PermissionBaseUtil as PermissionUtil
import app.report4.ReportServiceProvider
import app.upload.ImagePickHelper as PhotoPicker
import app.upload.MultiplePictureUploader as ImageUploader
import app.upload.MultipleUploadResultInfo as UploadResult2
import app.upload.SingleUploadResultInfo as UploadError
import app.upload.UploadCallback as UploadListener
import app.upload.UploadManager2 as SinglePictureUploader
import app.webbridge2.BridgeContext as BridgeHost
import app.webbridge2.BridgeRequest as BridgeAction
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
import com.lordaren.modular.common.base.util.StringUtil2 as StringUtil
import com.lordaren.modular.common.base.util.ToastUtil as ToastHelper
import com.lordaren.modular.component.framework.ui.BaseActivity
import com.lordaren.modular.component.upload.UploadResult
import com.lordaren.modular.component.upload.bean.ChoosePhotoFragmentResultParam
import com.lordaren.modular.component.upload.imagecropview.CommonContainerActivity
import com.lordaren.modular.component.webview.ui.input.KeyboardFragment
import device.DeviceInfo as DeviceInfoManager
import java.io.File
import kk.design.dialog.Dialog
import media.preview.getResultKey

/**
 * Holds at most one pending action per request kind, so a newer request of the same kind replaces
 * the older one, and any later result answers only the newest.
 */
class DeviceProxyImpl : BaseDeviceProxy() {

    companion object {
        /**
         * The camera result arrives with REQUEST_CAPTURE, which then starts a crop screen under
         * REQUEST_CROP; the crop result is what gets uploaded.
         */
        const val REQUEST_CAPTURE = 9996
        const val REQUEST_CROP = 9997
    }

    /**
     * Created once by initKeyboard and reused by later keyboard requests; it stays null if no host
     * fragment or activity was found.
     */
    private var keyboardFragment: KeyboardFragment? = null
    /**
     * Container view that is shown or hidden around the fragment; when it is null, only the
     * fragment calls run.
     */
    private var keyboardView: View? = null
    private var keyboardAction: BridgeAction<ShowKeyboardReq, ShowKeyboardRsp>? = null
    private var avatarAction: BridgeAction<DefaultRequest, UploadAvatarRsp>? = null
    private var uploadImageAction: BridgeAction<UploadImageReq, UploadImageRsp>? = null
    private var photographAction: BridgeAction<DefaultRequest, PhotographRsp>? = null
    /**
     * Set to 0 for photograph, 1 for avatar and 2 for image upload, and -1 before any of these.
     * onRequestPermissionsResult reads it to choose which picker to relaunch, and it only acts on
     * 1 and 2.
     */
    private var actionType = -1

    /**
     * Answers at once on the calling thread and returns false only when the action itself is null.
     */
    override fun doActionGetDeviceBaseInfo(action: BridgeAction<DefaultRequest, GetDeviceBaseInfoRsp>?): Boolean {
        action ?: return false
        val callback = action.callback
        val rsp = GetDeviceBaseInfoRsp()
        rsp.imei36 = ReportServiceProvider.getReportService().qImei36
        rsp.aggregatedInfo = DeviceInfoManager.getInstance().getInfoString(false)
        callback.callback(rsp)
        return true
    }

    /**
     * Returns false when there is no request. Configuration is posted first and the reveal is
     * delayed 100 ms, so the reveal runs after the request's settings are applied.
     */
    override fun doActionShowKeyboard(action: BridgeAction<ShowKeyboardReq, ShowKeyboardRsp>?): Boolean {
        if (action?.request == null) return false
        keyboardAction = action
        this.initKeyboard(action)
        ThreadPoolHelper.main.post { applyKeyboardConfig(this, action) }
        ThreadPoolHelper.main.postDelayed({
            showKeyboardView(this)
        }, 100)
        return true
    }

    /**
     * Runs its body only while keyboardFragment is null. The host fragment is preferred over the
     * activity. If neither exists, error -1 is reported and the field stays null, so the next
     * request tries again and the posted config and show steps find nothing to act on.
     */
    private fun initKeyboard(action: BridgeAction<ShowKeyboardReq, ShowKeyboardRsp>) {
        if (this.keyboardFragment == null) {
            LogUtil.g("DeviceProxyImpl", "#web initKeyboard: new mKeyboardFragment ")
            val fragment = KeyboardFragment().apply {
                supportEmpty(true)
                // Default limit; applyKeyboardConfig replaces it when the request carries
                // maxLength.
                setWordLimit(200)
                setTextInputPosition()
                setCompleteListener(object : OnKeyboardListener {
                    override fun onComplement() {
                        // The text is read before clearTextInput further down, which empties it.
                        val text = this@apply.text
                        this@apply.isSelectedBigHorn()
                        LogUtil.g("DeviceProxyImpl", "#Web onComplement: inputText=$text")
                        // Reads the field rather than a captured action, so the text goes to the
                        // most recent keyboard request.
                        this@DeviceProxyImpl.keyboardAction?.callback?.let { callBack ->
                            val rsp = ShowKeyboardRsp()
                            rsp.content = text
                            callBack.callback(rsp)
                        }
                        this@apply.clearTextInput()
                        this@DeviceProxyImpl.hideKeyboard()
                    }

                    // Hiding only sets the container to GONE; no response is sent to the page in
                    // this case.
                    override fun onHide() {
                        LogUtil.g("DeviceProxyImpl", "#Web onHide: hide keyboard")
                        ThreadPoolHelper.main.post {
                            this@DeviceProxyImpl.keyboardView?.visibility = View.GONE
                        }
                    }
                })
            }
            val frag = action.host?.getFragment()
            val activity =
                (action.host?.getPage()?.context) as? BaseActivity
            if (frag != null) {
                frag.childFragmentManager.beginTransaction().disallowAddToBackStack()
                    .add(
                        R.id.webview_fragment_keyboard_holder,
                        fragment
                    )
                    .commit()
                // Looks up the container inside the activity's content view. A null result leaves
                // keyboardView null, and the visibility changes are then skipped.
                this.keyboardView =
                    frag.activity?.window?.decorView?.findViewById<View>(android.R.id.content)
                        ?.findViewById(R.id.webview_fragment_keyboard_layout)
            } else if (activity != null) {
                activity.supportFragmentManager.beginTransaction().disallowAddToBackStack()
                    .add(
                        R.id.webview_fragment_keyboard_holder,
                        fragment
                    )
                    .commit()
                this.keyboardView =
                    activity.window.decorView.findViewById<View>(android.R.id.content)
                        .findViewById(R.id.webview_fragment_keyboard_layout)
            } else {
                action.callback.callbackErr(-1, "fragment or activity null!")
                return
            }
            // Assigned only after a successful attach, which is why a failed attempt is retried on
            // the next call.
            this.keyboardFragment = fragment
        }
    }

    /**
     * Launches the avatar picker under request code 9999, whose result onActivityResult uploads
     * with type 0. The lambda passes a denied storage-permission result under code 17 to
     * PermissionUtil. Code 17 is the one onRequestPermissionsResult handles by relaunching this
     * picker while actionType is 1.
     */
    override fun doActionUploadAvatar(action: BridgeAction<DefaultRequest, UploadAvatarRsp>?): Boolean {
        actionType = 1
        avatarAction = action
        PhotoPicker.startAvatarChooserForActivity(9999, action?.host?.getPage()?.context as BaseActivity?) {
            val permissions = Array(1) { "android.permission.WRITE_EXTERNAL_STORAGE" }
            PermissionUtil.processPermissionsResult(
                action?.host?.getPage()?.context as BaseActivity?,
                17,
                permissions,
                PermissionUtil.createDeniedResults(permissions),
                false
            )
        }
        return true
    }

    override fun doActionUploadImage(action: BridgeAction<UploadImageReq, UploadImageRsp>?): Boolean {
        actionType = 2
        uploadImageAction = action
        // A missing max becomes 0, and the Long is narrowed to Int for the picker.
        val max = action?.request?.max ?: 0L
        PhotoPicker.startTmeLandPickerDefault(
            9998,
            max.toInt(),
            action?.host?.getPage()?.context as BaseActivity?
        ) {
            val permissions = Array(1) { "android.permission.WRITE_EXTERNAL_STORAGE" }
            PermissionUtil.processPermissionsResult(
                action?.host?.getPage()?.context as BaseActivity?,
                17,
                permissions,
                PermissionUtil.createDeniedResults(permissions),
                false
            )
        }
        return true
    }

    /**
     * Stores the capture file path for the crop step. Exceptions are only logged and true is still
     * returned, so in that case the page receives no response.
     */
    override fun doActionPhotograph(action: BridgeAction<DefaultRequest, PhotographRsp>?): Boolean {
        actionType = 0
        photographAction = action
        try {
            val context = action?.host?.getPage()?.context
            capturePath = PhotoPicker.startCameraCaptureForActivity(REQUEST_CAPTURE, context as BaseActivity?)
        } catch (e: Exception) {
            LogUtil.g("DeviceProxyImpl", "error: $e")
        }
        return true
    }

    /**
     * Each optional request field changes the fragment only when it is non-null, so fields left
     * out keep their earlier values. A type of "number" selects numeric input, and any other value
     * selects text. A maxLength of 50, for example, replaces the default limit of 200.
     */
    private fun applyKeyboardConfig(
        proxy: DeviceProxyImpl,
        action: BridgeAction<ShowKeyboardReq, ShowKeyboardRsp>
    ) {
        proxy.keyboardFragment?.let {
            val req = action.request
            it.setInputType(if ("number" == req.type) InputType.TYPE_CLASS_NUMBER else InputType.TYPE_CLASS_TEXT)
            it.setBigHornSwitchInVisibility()
            req.placeholder?.let { word ->
                it.setDefaultWord(word)
            }
            req.btnBgColor?.let { color ->
                it.setBtnBgColor(color)
            }
            req.content?.let { content ->
                it.text = content
            }
            req.btnText?.let { btnText ->
                it.setBtnText(btnText)
            }
            req.btnColor?.let { color ->
                it.setBtnTextColor(color)
            }
            req.maxLength?.let { maxLength ->
                it.setWordLimit(maxLength.toLong().toInt())
            }
        }
    }

    private fun showKeyboardView(proxy: DeviceProxyImpl) {
        proxy.keyboardView?.let {
            it.visibility = View.VISIBLE
        }
        proxy.keyboardFragment?.setFocus()
    }

    /**
     * closePostBar and the focus move happen only while the fragment is alive. Requesting focus on
     * the root view takes focus away from the input.
     */
    private fun hideKeyboardView(proxy: DeviceProxyImpl) {
        proxy.keyboardView?.let {
            it.visibility = View.GONE
        }
        proxy.keyboardFragment?.let {
            if (it.isAlive) {
                it.closePostBar()
                if (it.view != null && it.view!!.rootView != null) {
                    it.view!!.rootView.requestFocus()
                }
            }
        }
    }

    /**
     * Posted to the main thread because the completion listener calls it.
     */
    fun hideKeyboard() {
        ThreadPoolHelper.main.post { hideKeyboardView(this) }
    }

    /**
     * Empty until the camera is started, and read when REQUEST_CAPTURE returns.
     */
    private var capturePath = ""

    /**
     * Any result other than RESULT_OK returns early, without answering the pending action and
     * without calling super. Code 9998 goes to multiple upload, 9999 to avatar upload,
     * REQUEST_CAPTURE opens the crop screen, and REQUEST_CROP uploads the cropped file as a
     * photograph.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        var picturePath: String? = null
        if (requestCode == 9998) {
            val param = if (intent == null) null else {
                intent.getParcelableExtra<ChoosePhotoFragmentResultParam>("bundle_key_choose_photo_result_param")
            }
            param?.let {
                val list = ArrayList<String?>()
                // Entries with an empty path are skipped, so three selected photos with one empty
                // path give a two-item list. If the parcelable is missing, nothing is uploaded or
                // answered.
                for (info in it.selectedPhotoList) {
                    val localPath = info.mLocalPath
                    if (!StringUtil.isEmpty(localPath)) {
                        list.add(localPath)
                    }
                }
                uploadImages(list)
            }
        } else if (requestCode == 9999) {
            picturePath =
                if (intent == null) null else intent.getStringExtra(getResultKey())
            LogUtil.g("DeviceProxyImpl", "picturePath = $picturePath")
            uploadPicture(picturePath, 0)
        } else if (requestCode == REQUEST_CAPTURE) {
            LogUtil.a("DeviceProxyImpl", "capturePath: $capturePath")
            // The crop screen receives the captured file under "capture_path", and its result
            // comes back as REQUEST_CROP carrying "path".
            val intent = Intent(photographAction?.host?.getPage()?.context as BaseActivity?, CommonContainerActivity::class.java)
            intent.putExtra("capture_path", capturePath)
            (photographAction?.host?.getPage()?.context as BaseActivity).startActivityForResult(intent, REQUEST_CROP)
        } else if (requestCode == REQUEST_CROP) {
            picturePath =
                if (intent == null) null else intent.getStringExtra("path")
            LogUtil.g("DeviceProxyImpl", "picturePath = $picturePath")
            uploadPicture(picturePath, 1)
        }
        super.onActivityResult(requestCode, resultCode, intent)
    }

    /**
     * Once the actions are cleared, upload callbacks that arrive late reach null actions through
     * safe calls and send nothing.
     */
    override fun onDestroy(host: BridgeHost?) {
        super.onDestroy(host)
        this.keyboardAction = null
        this.uploadImageAction = null
        this.avatarAction = null
        this.photographAction = null
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>?,
        grantResults: IntArray?
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Restarts the camera for a pending photograph request and replaces capturePath with the
        // new file.
        if (requestCode == 2) {
            photographAction?.let {
                capturePath = PhotoPicker.startCameraCaptureForActivity(
                    REQUEST_CAPTURE,
                    it.host?.getPage()?.context as BaseActivity?
                )
            }
        } else if (requestCode == 17) {
            // Checking actionType means only the most recently requested picker kind is
            // relaunched.
            if (actionType == 1 && avatarAction != null) {
                PhotoPicker.startAvatarChooserForActivity(9999, avatarAction?.host?.getPage()?.context as BaseActivity?) {
                    val storagePermissions = Array(1) { "android.permission.WRITE_EXTERNAL_STORAGE" }
                    PermissionUtil.processPermissionsResult(
                        avatarAction?.host?.getPage()?.context as BaseActivity?,
                        17,
                        storagePermissions,
                        PermissionUtil.createDeniedResults(storagePermissions),
                        false
                    )
                }
            }
            if (actionType == 2 && uploadImageAction != null) {
                val max = uploadImageAction?.request?.max ?: 0L
                PhotoPicker.startTmeLandPickerDefault(
                    9998,
                    max.toInt(),
                    uploadImageAction?.host?.getPage()?.context as BaseActivity?
                ) {
                    val storagePermissions = Array(1) { "android.permission.WRITE_EXTERNAL_STORAGE" }
                    PermissionUtil.processPermissionsResult(
                        uploadImageAction?.host?.getPage()?.context as BaseActivity?,
                        17,
                        storagePermissions,
                        PermissionUtil.createDeniedResults(storagePermissions),
                        false
                    )
                }
            }
        }
    }

    /**
     * A null or empty list, or a missing page context, shows a failure toast and sends no
     * response. Null entries are filtered out before upload.
     */
    private fun uploadImages(localPath: ArrayList<String?>?) {
        LogUtil.g("DeviceProxyImpl", "do multipleUpload size : " + localPath?.size)
        if (localPath == null || localPath.size == 0) {
            ToastHelper.show(R.string.get_picture_fail)
            return
        }

        val context = uploadImageAction?.host?.getPage()?.context ?: run {
            ToastHelper.show(R.string.get_picture_fail)
            return
        }

        val dialog = Dialog.builder(context, 11).addMessage("上传中, 请稍等...").setCancelable(false).create()
        dialog.show()

        ImageUploader().upload(context, ArrayList(localPath.filterNotNull()), object : UploadListener {
            // The response is sent for both success and failure, with only the log line differing.
            // The URLs come from uploadResult.collection.
            override fun onResult(uploadResult: UploadResult2) {
                if (uploadResult.uploadResult === UploadResult.UploadSuccess) {
                    LogUtil.a("DeviceProxyImpl", "upload success")
                } else {
                    LogUtil.a("DeviceProxyImpl", "upload failed")
                }
                val rsp = UploadImageRsp()
                rsp.url = uploadResult.collection

                uploadImageAction?.callback?.callback(rsp)
                dialog.dismiss()
            }

            // This multiple-image upload answers only through onResult.
            override fun onSelected(uploadResult: UploadError) {
            }

            override fun onProgress(progress: Float) {
                LogUtil.a("DeviceProxyImpl", "process:$progress")
            }
        })
    }

    /**
     * The file must exist on disk. Type 0 takes its context from, and answers, the avatar action;
     * any other type uses the photograph action.
     */
    private fun uploadPicture(picturePath: String?, type: Int) {
        LogUtil.g("WebContainerProxyImpl", "do upload: $picturePath")
        if (picturePath == null || picturePath.isEmpty() || !File(picturePath).exists()) {
            ToastHelper.show(R.string.get_picture_fail)
            return
        }
        val context = if (type == 0) {
            avatarAction?.host?.getPage()?.context
        } else {
            photographAction?.host?.getPage()?.context
        } ?: run {
            ToastHelper.show(R.string.get_picture_fail)
            return
        }

        // A dialog that cannot be cancelled stays up until the listener's onSelected dismisses it.
        val dialog = Dialog.builder(context, 11).addMessage("上传中, 请稍等...").setCancelable(false).create()
        dialog.show()
        UploadResultCallback(type, dialog).let {
            SinglePictureUploader.upload(context, picturePath, it)
        }
    }

    /**
     * Single-picture upload answers only through onSelected, and onResult here is empty. Type 0
     * replies with UploadAvatarRsp and type 1 with PhotographRsp; any other type only dismisses
     * the dialog.
     */
    private inner class UploadResultCallback(private val type: Int, private val dialog: Dialog) :
        UploadListener {
        override fun onProgress(progress: Float) {
            LogUtil.a("DeviceProxyImpl", "process:$progress")
        }

        override fun onSelected(uploadResult: UploadError) {
            if (uploadResult.uploadResult === UploadResult.UploadSuccess) {
                LogUtil.a("DeviceProxyImpl", "upload success")
            } else {
                LogUtil.a("DeviceProxyImpl", "upload failed")
            }
            if (type == 0) {
                val rsp = UploadAvatarRsp()
                // Both response kinds carry the uploaded URL in their avatar field, whether or not
                // the upload succeeded.
                rsp.avatar = uploadResult.url
                avatarAction?.callback?.callback(rsp)
            } else if (type == 1) {
                val rsp = PhotographRsp()
                rsp.avatar = uploadResult.url
                photographAction?.callback?.callback(rsp)
            }
            dialog.dismiss()
        }

        override fun onResult(uploadResult: UploadResult2) {}
    }
}
