/*
 * Serves requests from a web page's bridge: saving a base64 image to the album, sharing through
 * ShareManager or a share dialog, copying a link, opening a webview route, handling schemes,
 * reporting whether the app is in front, and sending page show and hide events. Each doActionX
 * override checks the request, starts the work and returns whether it took the request, and
 * results go back through the request's callbackTarget. Saving an image runs in order:
 * requestSaveImage stores the url and request in pendingUrl and pendingAction, then asks for
 * storage permission. Once permission is granted, saveBase64Image decodes and writes the file on
 * the thread pool. The companion's share-result handlers turn a ShareResult state into a success
 * reply, an error, or no reply at all.
 */
package app.bridge4

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.SystemClock
import android.util.Base64
import app.bridge2.CommBridgeElbeTixProxy
import app.core.AppContextHolder2
import app.runtime.LifecycleDispatcher
import app.popup.PermissionHelper
import app.webbridge2.BridgeContext
import app.webbridge2.BridgeRequest
import cn.zenrevik.tingshu.lite.R
import cn.zenrevik.tingshu.sv.component.service.scheme.SchemeService
import cn.zenrevik.tingshu.sv.component.service.share.ShareService
import com.tencent.component.utils.LogUtil
import com.tencent.threadpool.ThreadPoolHelper
import com.lordaren.lib_webbridge.api.tme.TmeEventManager
import com.lordaren.lib_webbridge.api.tme.common.DefaultRequest
import com.lordaren.lib_webbridge.api.tme.common.DefaultResponse
import com.lordaren.lib_webbridge.api.tme.elbetix.CallShareCopyLinkReq
import com.lordaren.lib_webbridge.api.tme.elbetix.CallShareReq
import com.lordaren.lib_webbridge.api.tme.elbetix.CallShareUnionReq
import com.lordaren.lib_webbridge.api.tme.elbetix.CallShareUnionRsp
import com.lordaren.lib_webbridge.api.tme.elbetix.HandleSchemeReq
import com.lordaren.lib_webbridge.api.tme.elbetix.IsAppFrontRsp
import com.lordaren.lib_webbridge.api.tme.elbetix.OnPageHideRspEventMsg
import com.lordaren.lib_webbridge.api.tme.elbetix.OnPageShowRspEventMsg
import com.lordaren.lib_webbridge.api.tme.elbetix.SaveImageReq
import com.lordaren.lib_webbridge.api.tme.elbetix.ShareImageReq
import com.lordaren.lib_webbridge.api.tme.elbetix.ElbeTixEvent
import com.lordaren.lib_webbridge.api.tme.elbetix.WebviewReq
import com.lordaren.modular.common.base.util.FileUtils2
import com.lordaren.modular.common.base.util.StringUtil2
import com.lordaren.modular.common.base.util.ToastUtil
import com.lordaren.modular.component.socialsdkcore.manager.ShareManager
import com.lordaren.modular.component.socialsdkcore.model.ShareObj
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import permissioncallbacks.PermissionCallback
import router.Router
import social.ShareResult

class WebContainerProxyImpl : CommBridgeElbeTixProxy() {

    /**
     * Holds the latest save request between requestSaveImage and the permission grant. A second
     * save started before the grant overwrites both fields, so only the later image is saved.
     */
    private var pendingUrl: String? = ""
    private var pendingAction: BridgeRequest<SaveImageReq, DefaultResponse>? = null

    /**
     * When permission is granted, saving starts only if both pending fields are set; if either is
     * null, the grant does nothing. When permission is denied, nothing is done and no callback is
     * sent.
     */
    private val permissionCallback = object : PermissionCallback() {
        override fun onGranted() {
            val url = pendingUrl ?: return
            val action = pendingAction ?: return
            saveImageInBackground(url, action)
        }

        override fun onDenied() {}
    }

    /**
     * Returns false only when the request or its value is null, leaving the request unhandled. An
     * empty url gets an error reply with code -1 but still counts as handled. Here url carries the
     * image data itself, not a link.
     */
    override fun doActionSaveImage(action: BridgeRequest<SaveImageReq, DefaultResponse>?): Boolean {
        if (action?.value == null) {
            return false
        }
        val url = action.value.url
        if (StringUtil2.isEmpty(url)) {
            LogUtil.error(TAG, "save image error,url is null")
            action.callbackTarget!!.callbackErr(-1, "save image error,url is null")
            return true
        }
        requestSaveImage(url, action)
        return true
    }

    /**
     * Lets the page's web view handle the reload. If the context, the web view or its handleAction
     * result is null, the super implementation is used instead.
     */
    override fun doActionEvvivoReload(action: BridgeRequest<DefaultRequest, DefaultResponse>?): Boolean {
        LogUtil.info(TAG, "doActionEvvivoReload action:${action?.name}")
        return action?.context?.iWebView?.handleAction(action) ?: super.doActionEvvivoReload(action)
    }

    /**
     * Tells the page it was hidden. If any link from the bridge context down to elbeTixEvent is
     * null, the event is skipped without notice.
     */
    override fun onPause(domContext: BridgeContext?) {
        val mTmeEventManager = domContext?.libWebBridge?.event?.tmeEventManager
        val elbeTixEvent: ElbeTixEvent? = mTmeEventManager?.elbeTixEvent
        elbeTixEvent?.sendonKegeHide(OnPageHideRspEventMsg())
    }

    override fun onResume(domContext: BridgeContext?) {
        val mTmeEventManager: TmeEventManager? = domContext?.libWebBridge?.event?.tmeEventManager

        val elbeTixEvent: ElbeTixEvent? = mTmeEventManager?.elbeTixEvent
        elbeTixEvent?.sendonKegeResume(OnPageShowRspEventMsg())
    }

    /**
     * Needs the web view's context to be an Activity; otherwise the method returns true without
     * replying. forceChannel is converted to Int and defaults to 0 when absent, and the dialog's
     * result is routed to onShareUnionResult.
     */
    override fun doActionCallShare(action: BridgeRequest<CallShareUnionReq, CallShareUnionRsp>?): Boolean {
        val mmContext = action?.context
        val iPage = mmContext?.iWebView
        val context = (iPage?.getContext() as? Activity) ?: return true
        if (action?.value == null) {
            LogUtil.error(TAG, "doActionCallShare error")
            return true
        }

        val shareService = ShareService.get()
        val obj = buildShareUnionObj(action.value)
        shareService.showShareDialogWithActivity(context, obj, 0, 3, null, action.value?.forceChannel?.toInt() ?: 0) { shareContext, shareResult ->
            onShareUnionResult(this, action, shareContext, shareResult)
        }
        return true
    }

    /**
     * A null value is only logged: the request still counts as handled and gets no reply.
     * Otherwise the web share object goes to ShareManager with code 302.
     */
    override fun doActionCallShareWechat(action: BridgeRequest<CallShareReq, DefaultResponse>?): Boolean {
        if (action?.value == null) {
            LogUtil.error(TAG, "doActionWebandcallShareQQ error")
        } else {
            val act = buildShareObj(action.value)

            ShareManager.share(302, act) { context, shareResult ->
                onShareWechatResult(action, context, shareResult)
            }
        }
        return true
    }

    /**
     * Same flow as the share above, except wx-mini sharing is switched off on the object and
     * ShareManager gets code 300.
     */
    override fun doActionCallShareQQ(action: BridgeRequest<CallShareReq, DefaultResponse>?): Boolean {
        if (action?.value == null) {
            LogUtil.error(TAG, "doActionWebandcallShareQQ error")
        } else {
            val act = buildShareObj(action.value)
            act.setWxMiniEnabled(false)

            ShareManager.share(300, act) { context, shareResult ->
                onShareQQResult(action, context, shareResult)
            }
        }
        return true
    }

    /**
     * A null value gets an error reply with an empty message. Otherwise the message is put on the
     * system clipboard as a plain-text clip labelled "ShareLink", and the page gets an empty
     * success response.
     */
    override fun doActionCallShareCopyLink(action: BridgeRequest<CallShareCopyLinkReq, DefaultResponse>?): Boolean {
        if (action?.value == null) {
            LogUtil.error(TAG, "doActionWebandcallShareQQ error")
            action?.callbackTarget?.callbackErr(-1, "")
        } else {
            val clipboardManager =
                AppContextHolder2.context()
                    .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val mClipData = ClipData.newPlainText("ShareLink", action.value.message)
            clipboardManager.setPrimaryClip(mClipData)
            action.callbackTarget?.callback(DefaultResponse())
        }
        return true
    }

    /**
     * Returns false when the value is missing. Otherwise it opens the webview route with the url,
     * a target fragment, the x5 flag and a click timestamp from elapsedRealtime, which counts from
     * boot and is not wall-clock time.
     */
    override fun doActionWebview(action: BridgeRequest<WebviewReq, DefaultResponse>?): Boolean {
        if (action?.value == null) {
            LogUtil.error(TAG, "doActionWebandwebview error")
            return false
        }

        LogUtil.error(TAG, "doActionWebandwebview url = ${action.value.url}")
        SchemeService.get().canHandle(action.value.url)

        Router.getInstance().build("/webview/openPage")
            .withString("JUMP_BUNDLE_TAG_URL", action.value.url)
            .withString("target_fragment", "/webview/openFragmentPage")
            .withBoolean("tag_use_x5", true)
            .withLong("web_view_opt_click_time", SystemClock.elapsedRealtime())
            .navigation()

        return true
    }

    /**
     * Replies with LifecycleDispatcher's isActive flag. callbackTarget is asserted non-null, so a
     * request without one throws here.
     */
    override fun doActionIsAppFront(action: BridgeRequest<DefaultRequest, IsAppFrontRsp>?): Boolean {
        if (action?.value == null) {
            LogUtil.error(TAG, "doActionWebandisAppFront error")
        } else {
            val rspCallback = action.callbackTarget

            val rsp = IsAppFrontRsp()
            rsp.isFront = LifecycleDispatcher.getInstance().isActive
            rspCallback!!.callback(rsp)
        }
        return true
    }

    /**
     * Both the value and callbackTarget must be present, or the method returns false. A request
     * channel of 1 maps to code 300; any other value, including 0, maps to 302.
     */
    override fun doActionShareImage(action: BridgeRequest<ShareImageReq, DefaultResponse>?): Boolean {
        if (action?.value == null || action.callbackTarget == null) {
            LogUtil.error(TAG, "doActionWebandsetStatusBar error")
            return false
        }
        val req = action.value
        val channel = when (req.channel) {
            1L -> 300
            else -> 302
        }

        ShareManager.share(channel, buildShareImageObj(req)) { context, shareResult ->
            onShareImageResult(action, context, shareResult)
        }

        return true
    }

    /**
     * Passes the scheme to SchemeService and returns true whenever a value is present.
     */
    override fun doActionHandleScheme(action: BridgeRequest<HandleSchemeReq, DefaultResponse>?): Boolean {
        if (action?.value == null) {
            return false
        }
        SchemeService.get().canHandle(action.value.scheme)
        return true
    }

    private fun buildShareObj(req: CallShareReq): ShareObj {
        return ShareObj.buildWebObj(req.title, req.content, req.cover, req.link)
    }

    private fun buildShareUnionObj(req: CallShareUnionReq): ShareObj {
        return ShareObj.buildWebObj(req.title, req.content, req.cover, req.link)
    }

    /**
     * Builds an image share object with an empty first argument and the description, then attaches
     * the base64 payload and the share url.
     */
    private fun buildShareImageObj(req: ShareImageReq): ShareObj {
        return ShareObj.buildImageObj("", req.shareDesc).apply {
            setImageBase64(req.base64)
            setUrl(req.shareUrl)
        }
    }

    /**
     * A null request returns with no reply. An empty url gets error code -2 plus a toast.
     */
    private fun requestSaveImage(url: String?, action: BridgeRequest<SaveImageReq, DefaultResponse>?) {
        if (action == null) {
            LogUtil.warn(TAG, "action is null, maybe container has been destroy")
            return
        }

        if (StringUtil2.isEmpty(url)) {
            LogUtil.warn(TAG, "url is null ")
            action.callbackTarget!!.callbackErr(-2, "url is null")
            ToastUtil.show("图片链接失效")
            return
        }

        // These fields must be set before requesting permission, because the callback reads them
        // later.
        this.pendingUrl = url
        this.pendingAction = action

        // Asks for both storage permissions with a rationale; the request code is the id of a
        // string resource.
        val permissionHelper = PermissionHelper.create(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
            .setRationale("需要获取「读入、写入储存空间」权限，以使用「图片保存」功能")
            .setRequestCode(R.string.permission_no_system_photo)
        permissionHelper.setCallback(permissionCallback)
        // The permission result comes later, in permissionCallback, not on return from this call.
        permissionHelper.requestPermissionsAsync()
    }

    /**
     * 转换渠道
     */
    private fun mapShareChannel(plat: Int): Int {
        // Maps a ShareResult target to the number reported to the page; for example, target 302
        // becomes 1 and an unlisted 305 becomes -1.
        return when (plat) {
            300 -> 3
            301 -> 4
            302 -> 1
            303 -> 2
            309 -> 6
            else -> -1
        }
    }

    // The decoding and writing of the image runs on the thread pool
    private fun saveImageInBackground(url: String, action: BridgeRequest<SaveImageReq, DefaultResponse>) {
        // Because of this, every callback and toast from saveBase64Image is issued from a pool
        // thread.
        ThreadPoolHelper.defaultPool.execute { saveBase64Image(url, action) }
    }

    companion object {
        private const val TAG = "WebContainerProxyImpl"

        /**
         * 第三方分享 intent解析器
         */
        fun parseShareIntent(data: Intent): ShareObj {
            // Missing extras become empty strings, so buildWebObj never receives a null field.
            val title = data.getStringExtra("title") ?: ""
            val content = data.getStringExtra("content") ?: ""
            val imgUrl = data.getStringExtra("img_url") ?: ""
            val url = data.getStringExtra("link") ?: ""

            return ShareObj.buildWebObj(title, content, imgUrl, url)
        }

        private fun saveBase64Image(url: String, action: BridgeRequest<SaveImageReq, DefaultResponse>) {
            // Above Q, the file goes in the app's external files dir; otherwise it goes in
            // FileUtils2's image dir. The name comes from url.hashCode(), so the same data string
            // always reuses one file, and a negative hash gives names such as "-12345.jpg".
            val path: String = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                AppContextHolder2.application().getExternalFilesDir(null)
                    ?.absolutePath + File.separator + url.hashCode() + ".jpg"
            } else {
                FileUtils2.getImageDir() + File.separator + url.hashCode() + ".jpg"
            }
            LogUtil.info(TAG, "save path $path")
            val hideToast = action.value?.hideToast ?: false

            // Drops everything up to the first comma, such as a "data:image/png;base64," prefix.
            // With no comma, indexOf returns -1, so substring(0) keeps the whole string.
            val base64 = url.substring(url.indexOf(",") + 1)
            var fos: FileOutputStream? = null

            // Any failure opening the file, decoding the base64 or writing the bytes gets error
            // code -1 with the exception text, and the method returns before the album step. The
            // finally block still closes the stream.
            try {
                fos = FileOutputStream(path)
                val byteArray = Base64.decode(base64, Base64.DEFAULT)
                fos.write(byteArray)
            } catch (e: Throwable) {
                LogUtil.info(TAG, "exception $e")
                action.callbackTarget!!.callbackErr(-1, e.toString())
                return
            } finally {
                try {
                    fos?.close()
                } catch (e2: IOException) {
                    e2.printStackTrace()
                }
            }
            // Copies the written file into the album under the same name. The boolean result picks
            // a success reply or error code -10001, and hideToast silences only the toasts, never
            // the callback.
            val isSaveOk = FileUtils2.saveImageToAlbum(
                url.hashCode().toString() + ".jpg",
                File(path), AppContextHolder2.application(), true
            )

            if (isSaveOk) {
                action.callbackTarget!!.callback(DefaultResponse())
                if (!hideToast) {
                    ToastUtil.show("图片已保存")
                }
            } else {
                action.callbackTarget!!.callbackErr(-10001, "save error")
                if (!hideToast) {
                    ToastUtil.show("图片保存失败")
                }
            }
        }

        /**
         * Receives the proxy instance so it can call mapShareChannel. A state other than 2, 3 or 4
         * sends no reply.
         */
        private fun onShareUnionResult(
            context: WebContainerProxyImpl,
            action: BridgeRequest<CallShareUnionReq, CallShareUnionRsp>,
            shareContext: Context,
            shareResult: ShareResult,
        ) {
            val channel = context.mapShareChannel(shareResult.target)
            val rsp = CallShareUnionRsp()
            // state 2 reports the channel, states 3 and 4 report -1
            when (shareResult.state) {
                3, 4 -> {
                    rsp.channle = -1
                    action.callbackTarget!!.callback(rsp)
                }
                2 -> {
                    rsp.channle = channel.toLong()
                    action.callbackTarget!!.callback(rsp)
                }
            }
        }

        /**
         * States 2 and 3 both reply with success, and state 4 replies with error -1. Any other
         * state sends nothing.
         */
        private fun onShareQQResult(
            action: BridgeRequest<CallShareReq, DefaultResponse>,
            context: Context,
            data: ShareResult,
        ) {
            when (data.state) {
                2 -> {
                    action.callbackTarget!!.callback(DefaultResponse())
                }
                3 -> {
                    action.callbackTarget!!.callback(DefaultResponse())
                }
                4 -> {
                    action.callbackTarget!!.callbackErr(-1, "分享取消")
                }
            }
        }

        /**
         * Maps states the same way as the QQ handler: 2 and 3 are success, 4 is error -1, and any
         * other state sends nothing.
         */
        private fun onShareWechatResult(
            action: BridgeRequest<CallShareReq, DefaultResponse>,
            context: Context,
            shareResult: ShareResult,
        ) {
            when (shareResult.state) {
                2 -> {
                    action.callbackTarget!!.callback(DefaultResponse())
                }
                3 -> {
                    action.callbackTarget!!.callback(DefaultResponse())
                }
                4 -> {
                    action.callbackTarget!!.callbackErr(-1, "分享取消")
                }
            }
        }

        /**
         * Only states 2 and 3 reply, both with success. State 4 and every other state leave the
         * page without a reply.
         */
        private fun onShareImageResult(
            action: BridgeRequest<ShareImageReq, DefaultResponse>,
            context: Context,
            shareResult: ShareResult,
        ) {
            when (shareResult.state) {
                2 -> {
                    action.callbackTarget!!.callback(DefaultResponse())
                }
                3 -> {
                    action.callbackTarget!!.callback(DefaultResponse())
                }
            }
        }
    }
}
