/*
 * Adapts web view callbacks and JavaScript bridge calls into calls on the engine lifecycle, the
 * bridge wrapper and the command managers. Creating the object registers a bridge handler with
 * webBridgeCenter. The first web action handled through that handler stores the engine lifecycle,
 * and page callbacks forward to it from then on. JavaScript bridge calls try the library bridge
 * first and fall back to the old dispatcher. Back handling reads a receiveError flag that
 * onReceivedError sets, and onDestroy drops the stored manager and lifecycle.
 */
package com.lordaren.lib_elbetix_webview.contain

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.text.TextUtils
import android.webkit.WebView
import app.common.util.WebLogger
import app.webview.WebUrlConfig
import com.tencent.smtt.sdk.ValueCallback
import com.lordaren.karaoke.lib_remoteview.core.data.WebCookieData
import com.lordaren.karaoke.lib_remoteview.model.ResponseModel
import com.lordaren.lib_elbetix_core.bridge.IWebBridgeCenter
import com.lordaren.lib_elbetix_core.bridge.IWebBridgeHandler
import com.lordaren.lib_elbetix_core.contain.IElbeTixBridgeWrapper
import com.lordaren.lib_elbetix_core.contain.IElbeTixEntry
import com.lordaren.lib_elbetix_core.engine.IWebEngineLifecycle
import com.lordaren.lib_elbetix_core.engine.ElbeTixContext
import com.lordaren.lib_elbetix_core.engine.action.IElbeTixAction
import com.lordaren.lib_elbetix_webview.bridge.webview.WebBridgeOldWebViewDispatcher
import com.lordaren.lib_elbetix_webview.bridge.webview.WebBridgeOldWebViewParser
import com.lordaren.lib_elbetix_webview.engine.webview.IWebToMainCmd
import com.lordaren.lib_elbetix_webview.engine.webview.WebViewCmdM2TManager
import com.lordaren.lib_elbetix_webview.engine.webview.WebViewCmdW2MManager
import webcore.WebViewInstance
import textutil.StringUtils
import remoteview.RequestHolder
import webbridge.WebBridgeController

/**
 * extraObject is used only when it is a WebViewCmdW2MManager; any other value leaves the manager
 * null, so manager-based methods below do nothing or return defaults.
 */
open class WebViewEntry(
    val webBridgeCenter: IWebBridgeCenter,
    val elbeTixBridgeWrapper: IElbeTixBridgeWrapper,
    val elbeTixContext: ElbeTixContext,
    val extraObject: Any?
) : IElbeTixEntry,
    IWebToMainCmd {

    companion object {
        private const val TAG = "WebViewEntry"
    }

    /**
     * Cleared in onDestroy; every use goes through a safe call, so a null manager turns those
     * calls into no-ops.
     */
    private var webViewCmdW2MManager: WebViewCmdW2MManager? = extraObject as? WebViewCmdW2MManager
    /**
     * Stays null until entryHandleWebViewAction stores one, so page callbacks that arrive earlier
     * are dropped.
     */
    private var webEngineLifecycle: IWebEngineLifecycle? = null

    /**
     * Handles the old JS protocol and every intent dispatched from this class.
     */
    private var webBridgeOldWebViewDispatcher: WebBridgeOldWebViewDispatcher =
        WebBridgeOldWebViewDispatcher(webBridgeCenter, elbeTixBridgeWrapper)

    // 桥接的分发
    private val webBridgeHandler: IWebBridgeHandler = object : IWebBridgeHandler {

        override fun handleWebViewAction(
            action: RequestHolder,
            iWebEngineLifecycle: IWebEngineLifecycle
        ): ResponseModel {
            return entryHandleWebViewAction(action, iWebEngineLifecycle)
        }

        // Unlike the entry's own fromJsBridge, this sends the call straight to the old dispatcher
        // with the given controller and returns the dispatcher's result.
        override fun fromJsBridge(
            url: String,
            method: String,
            args: String,
            libWebBridge: WebBridgeController
        ): Int {
            return webBridgeOldWebViewDispatcher.fromJsBridge(url, method, args, libWebBridge)
        }

        // Only the old dispatcher's inner dispatcher is destroyed, and only if one exists.
        override fun destroy() {
            webBridgeOldWebViewDispatcher.getOldWebViewBridgeDispatcher()?.destroy()
        }
    }

    /**
     * Kotlin runs property initializers and init blocks in the order written, so this block must
     * stay below webBridgeHandler; placed above it, it would register a handler that is not yet
     * set.
     */
    init {
        webBridgeCenter.setIWebBridgeHandler(webBridgeHandler)
    }

    final override fun recordVideo(uploadMsg: Any?, uploadMsgAboveLevelL: Any?) {

    }

    final override fun setUrl(url: String?) {

    }

    /**
     * This overload passes a null accept type.
     */
    final override fun openPicChooseDialog(uploadMsg: Any?, uploadMsgAboveLevelL: Any?) {
        elbeTixBridgeWrapper.openPicChooseDialog(uploadMsg, uploadMsgAboveLevelL, null)
    }

    final override fun openPicChooseDialog(
        uploadMsg: Any?,
        uploadMsgAboveLevelL: Any?,
        acceptType: String?
    ) {
        elbeTixBridgeWrapper.openPicChooseDialog(uploadMsg, uploadMsgAboveLevelL, acceptType)
    }


    /**
     * Each page event only reaches the lifecycle once entryHandleWebViewAction has stored one.
     */
    final override fun onPageFinished(view: WebViewInstance?, url: String?) {
        webEngineLifecycle?.onPageFinished(url)
    }

    final override fun onPageStarted(view: WebViewInstance?, url: String?, favicon: Bitmap?) {
        webEngineLifecycle?.onPageStarted(url, favicon)

    }

    final override fun startDownload(
        url: String?,
        userAgent: String?,
        contentDisposition: String?,
        mimetype: String?,
        contentLength: Long
    ) {
    }

    /**
     * A new navigation clears the error state that back handling checks; returning false lets the
     * web view load the URL itself.
     */
    override fun shouldOverrideUrlLoading(view: WebViewInstance?, url: String?): Boolean {
        receiveError = false
        WebLogger.warn(TAG, "shouldOverrideUrlLoading: maybe err !!!")
        return false
    }

    final override fun checkTourist(url: String?): Boolean {
        return true
    }

    /**
     * Returns true for every alert, whatever the message.
     */
    final override fun onJsAlert(
        view: WebViewInstance?,
        url: String?,
        message: String?,
        jsResult: Any?
    ): Boolean {
        return true
    }

    /**
     * Delegates to the WebViewCmdM2TManager object with the caller's action.
     */
    final override fun requestUpdateCookie(
        cookieDataList: MutableList<WebCookieData>,
        cmdApi: IElbeTixAction
    ) {
        WebViewCmdM2TManager.requestUpdateCookie(cookieDataList, cmdApi)
    }

    final override fun onProgressChanged(newProgress: Int) {
        webEngineLifecycle?.onProgressChanged(newProgress)
    }

    final override fun requestSetPicChoosePath(
        path: String?,
        type: String?,
        cmdApi: IElbeTixAction
    ) {
        WebViewCmdM2TManager.requestSetPicChoosePath(
            path,
            type,
            cmdApi
        )
    }

    final override fun requestSetWebViewBackGround(color: Int, cmdApi: IElbeTixAction) {
        WebViewCmdM2TManager.requestSetWebViewBackGround(color, cmdApi)
    }

    /**
     * Returns -1 when method or args is null or empty, -1 when the library bridge handled the
     * call, and 1 after passing it to the old dispatcher.
     */
    final override fun fromJsBridge(url: String?, method: String?, args: String?): Int {
        WebLogger.info(
            TAG,
            "#web fromJsBridge, url: $url" +
                    "method: $method, args: $args"
        )

        if (TextUtils.isEmpty(method) || TextUtils.isEmpty(args)) {
            return -1
        }

        return if (webBridgeCenter.getLibWebBridge().handleWebViewRequest(method, args)) {
            WebLogger.info(
                TAG,
                "#web fromJsBridge: use webbridge: action=$method"
            )
            -1

        } else {
            // 老的JS协议
            webBridgeOldWebViewDispatcher.fromJsBridge(
                url,
                method,
                args,
                webBridgeCenter.getLibWebBridge()
            )
            // The old dispatcher's own return value is not used here; this branch always returns
            // 1.
            1
        }
    }

    final override fun fromFullJsBridge(url: String?): Boolean {
        return false
    }

    final override fun isAlive(): Boolean {
        // 没有容器时视为存活
        return elbeTixContext.iElbeTix?.isContainAlive() ?: true
    }

    final override fun onReceivedError(
        view: WebViewInstance?,
        errorCode: Int,
        description: String?,
        failingUrl: String?
    ) {
        // Setting the flag here changes the next back press: it then closes the page or steps back
        // two entries.
        receiveError = true
        webEngineLifecycle?.onReceivedError(errorCode, description, failingUrl)
    }

    final override fun dispatchOtherCall(param: String?) {

    }

    final override fun onReceivedTitle(view: WebViewInstance?, title: String?) {
        // Only a null title is skipped; an empty title is still passed to setTitle.
        if (title == null) {
            return
        }
        elbeTixBridgeWrapper.setTitle(title)
    }

    final override fun reportSchemeForH5(schemeHeader: String?, schemeTotal: String?) {
    }

    final override fun dispatchJsCall(param: String?) {
        // The schema string is turned into an intent first; if checkJsCallAction reports the
        // action as taken, the intent is not dispatched.
        val intent = WebBridgeOldWebViewParser.parseIntentFromSchema(param)
        if (webBridgeOldWebViewDispatcher.checkJsCallAction(
                intent,
                webBridgeCenter.getLibWebBridge()
            )
        ) {
            return
        }

        webBridgeOldWebViewDispatcher.dispatchIntent(intent)
    }

    /**
     * Set by onReceivedError; cleared by shouldOverrideUrlLoading and by a back press that steps
     * back past the error.
     */
    private var receiveError: Boolean = false

    override fun checkExternalSchema(url: String?): Boolean {
        return false
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the view intent start an activity from a context that is not an
     * activity; the intent goes through the dispatcher rather than being started here.
     */
    override fun startExternalSchema(url: String?) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        webBridgeOldWebViewDispatcher.dispatchIntent(intent)
    }

    /**
     * Returns false only when there is no web view proxy; every other path returns true after
     * either navigating back or closing the page.
     */
    override fun dealOnBackPressedReal(uiCallback: () -> Unit): Boolean {
        WebLogger.info(TAG, "dealOnBackPressedReal")

        val tWebView = webViewCmdW2MManager?.getWebViewProxy() ?: return false
        // The step passed to goBackOrForward: -1 is one entry back, -2 is two.
        var reloadState = -1

        // Example: after an error with a history size of 2 the page closes; with a history size of
        // 5 the flag is cleared and the web view steps back two entries, past the failed page.
        if (receiveError) {
            if (tWebView.getHistorySize() <= 2) {
                WebLogger.info(TAG, "super.onBackPressed() mReceiveError")
                elbeTixBridgeWrapper.closeWeb()
                return true
            } else {
                receiveError = false
                reloadState = -2 // 发生错误时，倒退2个页面
            }
        }

        // Navigation happens only when a web view exists, the params do not ask to close on back,
        // and the web view has history to go back to.
        val webView = tWebView.getWebView()
        if (webView != null && !elbeTixBridgeWrapper.getElbeTixParams()
                .isCloseOnBackPressed() && webView.canGoBack()
        ) {
            // 回退到指定页面
            val webPageUrlConfigs = WebUrlConfig.getInstance().getSkipBackUrlList()
            // A match against any URL in the skip list also forces a two-entry step, even when no
            // error occurred.
            webPageUrlConfigs.forEach { url ->
                if (StringUtils.equals(tWebView.getWebView()?.getUrl(), url, true)) {
                    reloadState = -2
                }
            }
            // Stopping first keeps a pending load from continuing during the history jump.
            webView.stopLoading()
            webView.goBackOrForward(reloadState)

            val currentUrl = tWebView.getCurrentUrl()
            if (!TextUtils.isEmpty(currentUrl)) {
                WebLogger.info(TAG, "goBackOrForward, url: $currentUrl")
            }
            // uiCallback runs only on this navigation path, never when the page is closed.
            uiCallback.invoke()
            return true
        }

        // webview能返回则返回，否则直接关闭
        elbeTixBridgeWrapper.closeWeb()
        return true
    }

    /**
     * Only the first lifecycle passed in is kept; later ones are ignored while one is stored.
     */
    private fun entryHandleWebViewAction(
        action: RequestHolder,
        iWebEngineLifecycle: IWebEngineLifecycle
    ): ResponseModel {
        if (webEngineLifecycle == null) {
            webEngineLifecycle = iWebEngineLifecycle
        }
        // When the manager is null, the caller gets an empty ResponseModel.
        return webViewCmdW2MManager?.handleWebToMain(
            action,
            this
        ) ?: ResponseModel()
    }

    fun addJavascriptInterface(any: Any, name: String) {
        webViewCmdW2MManager
            ?.getWebViewProxy()
            ?.addJsInterface(any, name)
    }

    /**
     * Only applies when the wrapped view is a Tencent X5 WebView; any other view is left
     * unchanged.
     */
    fun setJavaScriptEnabled(flag: Boolean) {
        (webViewCmdW2MManager
            ?.getWebViewProxy()
            ?.getWebView() as? com.tencent.smtt.sdk.WebView)
            ?.settings
            ?.javaScriptEnabled = flag
    }

    fun loadUrl(url: String) {
        webViewCmdW2MManager
            ?.getWebViewProxy()
            ?.getWebView()
            ?.loadUrl(url)
    }

    /**
     * False when the manager, the proxy or the view is missing.
     */
    fun isX5WebView(): Boolean {
        val webView = webViewCmdW2MManager
            ?.getWebViewProxy()
            ?.getWebView()
        return webView is com.tencent.smtt.sdk.WebView
    }

    fun evaluateJavascript(script: String, valueCallback: Any?) {
        // Returns without running the script unless the wrapped view is an android.webkit.WebView.
        val webView = webViewCmdW2MManager
            ?.getWebViewProxy()
            ?.getWebView() as? WebView ?: return
        // The X5 callback type is checked first, then the platform type; a null callback or any
        // other object runs the script with no callback.
        valueCallback.apply {
            if (this is ValueCallback<*>) {
                webView.evaluateJavascript(script, valueCallback as ValueCallback<String>)
                WebLogger.info(
                    TAG,
                    "evaluateJavascript, valueCallback is ValueCallback<String>"
                )
            } else if (this is android.webkit.ValueCallback<*>) {
                webView.evaluateJavascript(script, valueCallback as android.webkit.ValueCallback<String>)
                WebLogger.info(
                    TAG,
                    "evaluateJavascript, valueCallback is android.webkit.ValueCallback<String>"
                )
            } else {
                webView.evaluateJavascript(script, null)
                WebLogger.info(
                    TAG,
                    "evaluateJavascript, valueCallback is not ValueCallback<*> or android.webkit.ValueCallback<String>"
                )
            }
        }
    }

    override fun aiSeeFeedback(url: String?) {
    }

    /**
     * After this, manager-based calls do nothing and page callbacks are dropped; a later handled
     * action would store a lifecycle again but still return an empty ResponseModel.
     */
    override fun onDestroy() {
        webViewCmdW2MManager = null
        webEngineLifecycle = null
    }
}
