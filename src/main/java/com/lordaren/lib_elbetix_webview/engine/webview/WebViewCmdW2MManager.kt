/*
 * Acts as the web view's callback target and the handler for commands sent from the web side to
 * the main side. Page, chrome, JS-bridge and business events are forwarded to four helper objects,
 * all built from the same iCmdApi and ElbeTixContext. Three of those helpers also receive this
 * instance. The class holds three pieces of state: the last requested URL, the pending
 * file-chooser handles, and the WebViewProxy. setWebViewProxy must run before loading pages or
 * returning chooser results has any effect, because every proxy access is null-safe and silently
 * does nothing otherwise. handleWebToMain decodes a RequestHolder and routes it to an
 * IWebToMainCmd, reporting success through the response code.
 */
package com.lordaren.lib_elbetix_webview.engine.webview

import android.graphics.Bitmap
import android.net.Uri
import android.text.TextUtils
import app.common.util.WebLogger
import app.runtime2.SharedExecutorHolder
import app.webview2.WebViewProxy
import com.tencent.smtt.sdk.WebView
import com.lordaren.karaoke.lib_remoteview.model.ResponseModel
import com.lordaren.lib_elbetix_core.debug.WebViewDebugManager
import com.lordaren.lib_elbetix_core.engine.IWebPicApi
import com.lordaren.lib_elbetix_core.engine.IWebViewBase
import com.lordaren.lib_elbetix_core.engine.ElbeTixContext
import com.lordaren.lib_elbetix_core.engine.action.IElbeTixAction
import com.lordaren.lib_elbetix_core.engine.action.JsCallReq
import com.lordaren.lib_elbetix_webview.engine.webview.core.JsBridgeCallback
import com.lordaren.lib_elbetix_webview.engine.webview.core.WebViewBusinessCallback
import com.lordaren.lib_elbetix_webview.engine.webview.core.WebViewChromeClient
import com.lordaren.lib_elbetix_webview.engine.webview.core.WebViewClient
import webcore.ChromeCallback
import webcore.DownloadCallback
import webcore.EventDispatcher2
import webcore.JsBridgeCallback2
import webcore.WebViewInstance
import remoteview.RequestHolder
import java.io.File

class WebViewCmdW2MManager(
    private val iCmdApi: IElbeTixAction,
    private val elbeTixContext: ElbeTixContext
) : IWebViewBase, IWebPicApi, IWebToMainCmd {

    companion object {
        private const val TAG = "WebViewCmdW2MManager_"

        /**
         * handleWebToMain compares the incoming request's cmd against these strings.
         */
        val CMD_DISPATCH_JSCALL = "dispatchJsCall"
        val CMD_DISPATCH_JSCALL2 = "fromJsBridge"
        val CMD_DISPATCH_OTHERCALL = "othercall"
        val CMD_START_EXTERNALSCHEMA = "externalschema"
        val CMD_LIFE_CYCLE_REMOTE = "life_cycle_remote"
        val CMD_CHECK_TOURIST = "check_tourist"
        val CMD_SET_TITLE = "setTile"
        val CMD_OPEN_PIC_CHOOSE = "openPicChooseDialog"
        val CMD_SHOULD_OVERLOAD = "shouldOverrideUrlLoading"
        val CMD_CHECK_EXTRANL_SCHEMA = "checkExternalSchema"
        val CMD_aiSeeFeedback = "aiSeeFeedback"

    }

    /**
     * Holds the URL exactly as passed to loadWebPage, before proxy injection; getLastPath returns
     * it.
     */
    private var lastUrl: String = ""

    /**
     * Each helper receives the command channel and context; three also get this instance so they
     * can call back into it.
     */
    private val webViewClient: EventDispatcher2 =
        WebViewClient(iCmdApi, elbeTixContext, this)
    private val webChromeClient: ChromeCallback =
        WebViewChromeClient(iCmdApi, elbeTixContext, this)
    private val jsBridgeCallback: JsBridgeCallback2 = JsBridgeCallback(iCmdApi, elbeTixContext)
    private val webViewBusinessCallback: DownloadCallback =
        WebViewBusinessCallback(iCmdApi, elbeTixContext, this)

    /**
     * Pending chooser handles, typed Any? so either handle form fits; they stay set until
     * callbackForFileChoose answers and clears them.
     */
    private var mUploadMessage: Any? = null
    private var mUploadMessageAboveL: Any? = null

    /**
     * Null until setWebViewProxy; until then loadWebPage and chooser results do nothing.
     */
    private var webViewProxy: WebViewProxy? = null
    override fun onJsAlert(
        view: WebViewInstance?,
        url: String?,
        message: String?,
        jsResult: Any?
    ): Boolean =
        webChromeClient.onJsAlert(view, url, message, jsResult)

    override fun onPageStarted(view: WebViewInstance?, url: String?, favicon: Bitmap?) =
        webViewClient.onPageStarted(view, url, favicon)

    override fun onProgressChanged(newProgress: Int) =
        webChromeClient.onProgressChanged(newProgress)

    override fun onReceivedError(
        view: WebViewInstance?,
        errorCode: Int,
        description: String?,
        failingUrl: String?
    ) =
        webViewClient.onReceivedError(view, errorCode, description, failingUrl)

    override fun onReceivedTitle(view: WebViewInstance?, title: String?) =
        webChromeClient.onReceivedTitle(view, title)

    override fun onPageFinished(view: WebViewInstance?, url: String?) =
        webViewClient.onPageFinished(view, url)

    override fun shouldOverrideUrlLoading(view: WebViewInstance?, url: String?): Boolean =
        webViewClient.shouldOverrideUrlLoading(
            view,
            url
        )

    override fun setUrl(url: String?) = webViewBusinessCallback.setUrl(url)

    /**
     * The handles are stored before the dialog opens so that a later setPicChoosePath can answer
     * this chooser.
     */
    override fun openPicChooseDialog(uploadMsg: Any?, uploadMsgAboveLevelL: Any?) {
        this.mUploadMessage = uploadMsg
        this.mUploadMessageAboveL = uploadMsgAboveLevelL
        webViewBusinessCallback.openPicChooseDialog(this.mUploadMessage, this.mUploadMessageAboveL)
    }

    override fun openPicChooseDialog(
        uploadMsg: Any?,
        uploadMsgAboveLevelL: Any?,
        acceptType: String?
    ) {
        this.mUploadMessage = uploadMsg
        this.mUploadMessageAboveL = uploadMsgAboveLevelL
        webViewBusinessCallback.openPicChooseDialog(
            this.mUploadMessage,
            this.mUploadMessageAboveL,
            acceptType
        )
    }

    override fun startDownload(
        url: String?,
        userAgent: String?,
        contentDisposition: String?,
        mimetype: String?,
        contentLength: Long
    ) =
        webViewBusinessCallback.startDownload(
            url,
            userAgent,
            contentDisposition,
            mimetype,
            contentLength
        )

    override fun recordVideo(uploadMsg: Any?, uploadMsgAboveLevelL: Any?) =
        webViewBusinessCallback.recordVideo(uploadMsg, uploadMsgAboveLevelL)

    override fun dispatchJsCall(param: String?) = webViewBusinessCallback.dispatchJsCall(param)

    override fun fromJsBridge(url: String?, method: String?, args: String?): Int =
        jsBridgeCallback.fromJsBridge(url, method, args)

    override fun checkExternalSchema(url: String?): Boolean =
        webViewBusinessCallback.checkExternalSchema(url)

    override fun startExternalSchema(url: String?) =
        webViewBusinessCallback.startExternalSchema(url)

    override fun dispatchOtherCall(param: String?) =
        webViewBusinessCallback.dispatchOtherCall(param)


    override fun fromFullJsBridge(url: String?) = jsBridgeCallback.fromFullJsBridge(url)

    override fun checkTourist(url: String?) = webViewBusinessCallback.checkTourist(url)

    override fun aiSeeFeedback(url: String?) {
        webViewBusinessCallback.aiSeeFeedback(url)
    }

    override fun reportSchemeForH5(schemeHeader: String?, schemeTotal: String?) =
        webViewBusinessCallback.reportSchemeForH5(schemeHeader, schemeTotal)

    override fun isAlive(): Boolean = webViewBusinessCallback.isAlive()

    override fun setPicChoosePath(path: String?, type: String?) {
        callbackForFileChoose(path, type)
    }

    private fun callbackForFileChoose(path: String?, type: String?) {
        WebLogger.info(
            TAG,
            "callbackForFileChoose, path: $path"
        )
        // With no pending chooser there is nothing to answer, so it returns without touching
        // state.
        if (mUploadMessage == null && mUploadMessageAboveL == null) {
            WebLogger.error(
                TAG,
                "callbackForFileChoose, cannot call back, mUploadMessage and mUploadMessageAboveL are both null."
            )
            return
        }
        var invoke = false
        if (!TextUtils.isEmpty(path) && File(path).exists() && type != null && type == "camera") {
            val uri: Uri = Uri.fromFile(File(path))
            try {
                webViewProxy
                    ?.onFileChooserResult(
                        mUploadMessage,
                        mUploadMessageAboveL,
                        uri
                    )
                // Set only when delivery did not throw; after an exception the null result below
                // is sent instead.
                invoke = true
            } catch (e: Exception) {
                WebLogger.error(TAG, "callbackForFileChoose -> onReceiveValue exception", e)
            }
        } else if (type != null && type == "album") {
            // Album results are taken as an existing URI string and parsed, with no file existence
            // check.
            val uri = Uri.parse(path)
            webViewProxy
                ?.onFileChooserResult(
                    mUploadMessage,
                    mUploadMessageAboveL,
                    uri
                )
            invoke = true
        }
        // Any other type, a missing camera file, or a failed delivery answers the chooser with a
        // null URI, meaning no file was picked.
        if (!invoke) {
            webViewProxy?.onFileChooserResult(
                mUploadMessage,
                mUploadMessageAboveL,
                null
            )
        }
        // Clearing means a repeated result with no new chooser hits the early return above.
        mUploadMessage = null
        mUploadMessageAboveL = null
    }


    override fun loadWebPage(url: String) {
        WebLogger.info(TAG, "loadWebPage: url=$url")
        // injectProxy may rewrite the URL; the rewritten form is loaded while lastUrl keeps the
        // caller's URL.
        val lastRunUrl = WebViewDebugManager.injectProxy(url)
        this.lastUrl = url
        WebLogger.info(TAG, "loadWebPage: lastRunUrl=$lastRunUrl")
        // Zoom is set before loadUrl so the setting already applies when the page loads.
        dealTextZoom(lastRunUrl)
        this.webViewProxy?.webView?.loadUrl(lastRunUrl)
    }

    private fun dealTextZoom(url: String) {
        val webView = webViewProxy?.webView ?: return

        // Only this query marker pins text zoom at 100 percent; without it the current zoom is
        // left as it is, not reset. The two branches cover the X5 WebView and the system WebView,
        // and any other view type is ignored.
        if (url.contains("_isForbidBigFont=1")) {
            if (webView is WebView) {
                webView.settings
                    .setTextZoom(100)
            } else if (webView is android.webkit.WebView) {
                webView.settings
                    .setTextZoom(100)
            }
        }
    }

    override fun getWebViewProxy(): WebViewProxy? = webViewProxy

    fun setWebViewProxy(webViewProxy: WebViewProxy?) {
        this.webViewProxy = webViewProxy
    }

    override fun getLastPath(): String {
        return lastUrl
    }

    /**
     * The response code is set to 200 only on handled paths; unknown commands, a missing web view
     * or a false external-schema check return the response with its default code.
     */
    fun handleWebToMain(action: RequestHolder, iWebToMainCmd: IWebToMainCmd): ResponseModel {
        val response = ResponseModel()
        val cmd = action.request.cmd
        if (CMD_DISPATCH_JSCALL == cmd) {
            iWebToMainCmd.dispatchJsCall(action.request.data)
            response.code = (200)
        } else if (CMD_DISPATCH_JSCALL2 == cmd) {
            // The payload is JSON for a JsCallReq; no page URL travels with it, so an empty string
            // is passed.
            val req: JsCallReq =
                SharedExecutorHolder.getInstance().fromJson(action.request.data, JsCallReq::class.java)
            iWebToMainCmd.fromJsBridge("", req.method, req.args)
            response.code = (200)
        } else if (CMD_SET_TITLE == cmd) {
            // Only the title text is sent, so no view is available to pass.
            iWebToMainCmd.onReceivedTitle(
                null,
                action.request.data
            )
            response.code = (200)
        } else if (CMD_OPEN_PIC_CHOOSE == cmd) {
            // The payload carries only the accept type; no upload handles cross over, so both are
            // null.
            iWebToMainCmd.openPicChooseDialog(
                null,
                null,
                action.request.data
            )
            response.code = (200)
        } else if (CMD_START_EXTERNALSCHEMA == cmd) {
            iWebToMainCmd.startExternalSchema(
                action.request.data
            )
            response.code = (200)
        } else if (CMD_SHOULD_OVERLOAD == cmd) {
            val url = action.request.data
            // The override check needs a live view; without one the call is skipped and the code
            // stays unset.
            val webView = this.webViewProxy?.webView
            if (webView != null) {
                iWebToMainCmd.shouldOverrideUrlLoading(
                    webView,
                    url
                )
                response.code = (200)
            }
        } else if (CMD_CHECK_EXTRANL_SCHEMA == cmd) {
            // The boolean answer is reported only as the presence of code 200.
            if (iWebToMainCmd.checkExternalSchema(
                    action.request.data
                )
            ) {
                response.code = (200)
            }
        } else if (CMD_aiSeeFeedback == cmd) {
            iWebToMainCmd.aiSeeFeedback(
                action.request.data
            )
            response.code = (200)
        }
        return response
    }


}
