/*
 * Turns page-side business events into RequestModel commands sent through iCmdApi, while setUrl
 * loads pages directly through baseApi. Most commands are fire-and-forget with a null callback.
 * Only dispatchOtherCall attaches jsCallback, which turns the reply into a javascript: URL run on
 * the main thread against the proxy's WebView. checkExternalSchema is the one method here that
 * reads a response code. recordVideo, startDownload and reportSchemeForH5 only log.
 */
package com.lordaren.lib_elbetix_webview.engine.webview.core

import android.os.RemoteException
import webcore.DownloadCallback
import com.lordaren.karaoke.lib_remoteview.model.RequestModel
import com.lordaren.karaoke.lib_remoteview.model.ResponseModel
import com.lordaren.lib_elbetix_core.engine.IWebViewBase
import com.lordaren.lib_elbetix_core.engine.ElbeTixContext
import com.lordaren.lib_elbetix_core.engine.action.IElbeTixAction
import com.lordaren.lib_elbetix_core.engine.action.JsCallRsp
import com.lordaren.lib_elbetix_webview.engine.webview.WebViewCmdW2MManager
import com.lordaren.lib_elbetix_webview.engine.webview.log.H5LogManager
import remote.MainResultCallback
import remoteview.RequestHolder
import app.runtime2.MainHandler
import app.runtime2.SharedExecutorHolder
import app.common.util.WebLogger

class WebViewBusinessCallback(
    private val iCmdApi: IElbeTixAction,
    private val elbeTixContext: ElbeTixContext,
    private val baseApi: IWebViewBase
) : DownloadCallback {

    /**
     * Set by both openPicChooseDialog overloads, and each call overwrites the value from the
     * previous one.
     */
    private var mUploadMessage: Any? = null
    private var mUploadMessageAboveL: Any? = null

    companion object {
        private const val TAG = "WebViewBusinessCallback"
    }

    override fun setUrl(url: String?) {
        // A null URL is dropped before anything is logged or loaded.
        if (url == null){
            return
        }
        H5LogManager.getInstance().logcatWebViewLifeCycle(hashCode(), 1, url)
        baseApi.loadWebPage(url)
    }

    override fun dispatchOtherCall(param: String?) {
        // This is the only dispatch that routes its reply to jsCallback. Any exception thrown
        // while building or sending the request is logged and swallowed, and in that case the page
        // gets no reply. The log text reuses the dispatchJsCall label.
        try {
            val model = RequestModel("othercall", param)
            iCmdApi.request(RequestHolder(model, jsCallback))
        } catch (e: Exception) {
            WebLogger.info(TAG, "dispatchJsCall: $e")
        }
    }

    override fun recordVideo(
        uploadMsg: Any?,
        uploadMsgAboveLevelL: Any?
    ) {
        WebLogger.info(TAG, "recordVideo: do nothing")
    }

    override fun startDownload(
        url: String?,
        userAgent: String?,
        contentDisposition: String?,
        mimetype: String?,
        contentLength: Long
    ) {
        WebLogger.info(TAG, "startDownload: do nothing")
    }

    override fun openPicChooseDialog(
        uploadMsg: Any?,
        uploadMsgAboveLevelL: Any?,
        acceptType: String?
    ) {
        WebLogger.info(TAG, "openPicChooseDialog: do nothing")
        mUploadMessage = uploadMsg
        mUploadMessageAboveL = uploadMsgAboveLevelL
        // The page's acceptType is sent as the payload. The overload without a type sends an empty
        // string instead.
        val model = RequestModel(WebViewCmdW2MManager.CMD_OPEN_PIC_CHOOSE, acceptType)
        iCmdApi.request(RequestHolder(model, null))
    }

    override fun reportSchemeForH5(schemeHeader: String?, schemeTotal: String?) {
        WebLogger.info(TAG, "reportSchemeForH5: do nothing")
    }

    override fun dispatchJsCall(param: String?) {
        try {
            H5LogManager.getInstance()
                .logcatWebViewH5Interactive(hashCode(), 2, elbeTixContext.webInitParams.url, param)
            // The raw param string is forwarded unchanged. JsBridgeCallback instead wraps method
            // and args into a JSON JsCallReq under CMD_DISPATCH_JSCALL2.
            val model = RequestModel(WebViewCmdW2MManager.CMD_DISPATCH_JSCALL, param)
            iCmdApi.request(RequestHolder(model, null))
        } catch (e: Exception) {
            WebLogger.info(TAG, "dispatchJsCall: $e")
        }
    }

    // Receives the main process's reply and hands it back to the page's bridge callback on the main thread
    private val jsCallback: MainResultCallback = object : MainResultCallback() {
        @Throws(RemoteException::class)
        override fun callback(rsp: ResponseModel) {
            WebLogger.info(TAG, "remote, mJsCallback: $rsp")
            // The WebView is touched only inside this main-thread post. If the proxy or its
            // WebView is gone by the time the post runs, the reply is dropped without a log.
            MainHandler.postToMain {
                val webViewProxy = baseApi.getWebViewProxy() ?: return@postToMain
                val webView = webViewProxy.webView ?: return@postToMain
                val jsCallRsp: JsCallRsp =
                    SharedExecutorHolder.getInstance().fromJson(rsp.data, JsCallRsp::class.java)
                // For example, callback cb1 with params {"a":"5%"} becomes
                // execEventCallback('cb1',{"a":"5%25"}). The % is escaped because a javascript:
                // URL is percent-decoded before it runs. If params is null, the literal text null
                // is passed as the second argument.
                val script =
                    ("javascript:window.kgbridge && window.kgbridge.execEventCallback('" + jsCallRsp.callback + "',"
                            + jsCallRsp.params?.replace("%", "%25") + ")")
                webView.loadUrl(script)
                WebLogger.info(TAG, "run: script done ,$script")
            }
        }
    }


    override fun startExternalSchema(url: String?) {
        val model = RequestModel(WebViewCmdW2MManager.CMD_START_EXTERNALSCHEMA, url)
        iCmdApi.request(RequestHolder(model, null))
    }

    override fun checkExternalSchema(url: String?): Boolean {
        // URLs with this one hard-coded scheme prefix count as external without asking the command
        // layer. Every other URL, including null, is decided by the response, where only code 200
        // means external.
        if (url != null && url.startsWith("qqmusic://")) {
            WebLogger.info(TAG, "checkExternalSchema: qqmusic:url=$url")
            return true
        }
        val model = RequestModel(WebViewCmdW2MManager.CMD_CHECK_EXTRANL_SCHEMA, url)
        val response = iCmdApi.request(RequestHolder(model, null))
        val isExternalSchema = response.code == 200
        return isExternalSchema
    }

    /**
     * Always reports alive. checkTourist below likewise always returns false.
     */
    override fun isAlive(): Boolean {
        return true
    }

    override fun aiSeeFeedback(url: String?) {
        val model = RequestModel("aiSeeFeedback", url)
        iCmdApi.request(RequestHolder(model, null))
    }

    override fun checkTourist(url: String?): Boolean {
        return false
    }

    override fun openPicChooseDialog(uploadMsg: Any?, uploadMsgAboveLevelL: Any?) {
        WebLogger.info(TAG, "openPicChooseDialog: do nothing")
        mUploadMessage = uploadMsg
        mUploadMessageAboveL = uploadMsgAboveLevelL
        // Same as the typed overload above, but with an empty acceptType payload.
        val model = RequestModel(WebViewCmdW2MManager.CMD_OPEN_PIC_CHOOSE, "")
        iCmdApi.request(RequestHolder(model, null))
    }

}
