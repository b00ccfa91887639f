/*
 * Turns page lifecycle events into "life_cycle_remote" commands, each a JSON-serialized JsCallReq
 * naming the event ("load_start", "load_finished" or "load_err") with a JSON payload, sent with no
 * callback. On page start it also injects a script read from the app assets. On page finish it
 * notifies the page through the kgbridge event callback. When the last path is a pay URL, the
 * proxy's pay handling takes over setup and URL overrides. Otherwise the override decision comes
 * from the command layer's response code.
 */
package com.lordaren.lib_elbetix_webview.engine.webview.core

import android.graphics.Bitmap
import android.text.TextUtils
import webcore.EventDispatcher2
import webcore.WebViewInstance
import com.tencent.smtt.sdk.WebView
import com.lordaren.karaoke.lib_remoteview.model.RequestModel
import com.lordaren.lib_elbetix_core.engine.IWebViewBase
import com.lordaren.lib_elbetix_core.engine.ElbeTixContext
import com.lordaren.lib_elbetix_core.engine.action.IElbeTixAction
import com.lordaren.lib_elbetix_core.engine.action.JsCallReq
import com.lordaren.lib_elbetix_webview.engine.webview.WebViewCmdW2MManager
import com.lordaren.lib_elbetix_webview.engine.webview.log.H5LogManager
import global.runtime.Global2
import org.json.JSONException
import org.json.JSONObject
import remoteview.RequestHolder
import app.runtime2.SharedExecutorHolder
import app.common.util.ParamDecoder
import app.common.util.WebLogger
import java.io.ByteArrayOutputStream
import java.io.IOException

/**
 * 默认处理URL
 */
class WebViewClient(
    private val iCmdApi: IElbeTixAction,
    private val elbeTixContext: ElbeTixContext,
    private val webViewBaseApi: IWebViewBase
) : EventDispatcher2 {

    companion object {
        private const val TAG = "WebViewClient"
    }

    private var hasSetUrlFailed = false
    // 标记页面finished通知是否已经执行
    private var isPageFinishedNotify = false

    /**
     * 调用JS方法
     *
     * @param jsStatement javascript语句，如：javascript:xxx.xxx.xxx('hello world')
     */
    private fun evaluateJavaScript(jsStatement: String) {
        // Empty scripts are skipped. With no proxy, nothing is run or logged. With a proxy but no
        // WebView, the script is not loaded, but it is still logged as an interaction.
        if (TextUtils.isEmpty(jsStatement)) {
            return
        }
        webViewBaseApi.getWebViewProxy() ?: return
        webViewBaseApi.getWebViewProxy()?.webView?.let {
            WebLogger.info(
                TAG,
                "evaluateJavaScript: script=$jsStatement"
            )
            it.loadUrl(jsStatement)
        }
        H5LogManager.getInstance().logcatWebViewH5Interactive(
            hashCode(),
            3,
            elbeTixContext.webInitParams.url,
            jsStatement
        )
    }

    private fun injectWebViewBaseJs() {
        var injectScript = ""
        try {
            // Reads the whole asset in 10 KB chunks until read returns -1 at end of stream. An
            // IOException while opening or reading leaves injectScript empty, and that empty
            // string still goes on to evaluateScript below.
            val stream = Global2.getContext().assets.open("js/reloadWebviewInsertCode.js")
            val buf = ByteArray(1024 * 10)
            val outByte = ByteArrayOutputStream()
            var len = -1
            while ((stream.read(buf).also { len = it }) > 0) {
                outByte.write(buf, 0, len)
            }
            injectScript = outByte.toString()
            try {
                stream.close()
                outByte.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        //web页面直接evaluateJavaScript调用一次webviewBaseJs
        if(webViewBaseApi.getWebViewProxy() != null){
            webViewBaseApi.getWebViewProxy()?.webView?.let{
                it.evaluateScript(injectScript)
                WebLogger.error(TAG, "injectWebViewBaseJs done")
            } ?: WebLogger.error(TAG, "injectWebViewBaseJs err,iwebview is null!")
        }else{
            WebLogger.error(TAG, "injectWebViewBaseJs err,webviewproxy is null!")
        }

    }

    /**
     * js onWebViewPageFinish事件通知
     */
    private fun notifyToWebOnPageFinished() {
        // The flag is set whether or not a WebView actually ran the script, and nothing in this
        // class clears it. As a result, each instance sends this notification at most once, even
        // across later page loads.
        if (!isPageFinishedNotify) {
            evaluateJavaScript("javascript:window.kgbridge && window.kgbridge.execEventCallback('onWebViewPageFinish')")
            isPageFinishedNotify = true
        }
    }


    override fun onPageFinished(view: WebViewInstance?, url: String?) {
        // The pay decision comes from getLastPath, not from the finished url. Pay setup runs
        // first, and the generic lifecycle work below still follows for pay pages.
        if (ParamDecoder.isPayUrl(webViewBaseApi.getLastPath())) {
            WebLogger.info(
                TAG,
                "xmrtest2 midas init"
            )
            val webViewProxy = webViewBaseApi.getWebViewProxy()
            webViewProxy?.initMidasH5Pay(elbeTixContext.iElbeTix?.getActivity())
        }

        H5LogManager.getInstance().logcatWebViewLifeCycle(hashCode(), 3, url)
        WebLogger.info(TAG, "onPageFinished: ")
        val json = JSONObject()
        try {
            // url + "" turns a null URL into the text "null" instead of omitting the key.
            json.put("url", url + "")
        } catch (e: JSONException) {
            WebLogger.error(TAG, ": ")
        }

        //通知js本地方法onWebViewPageFinish生命周期
        notifyToWebOnPageFinished()

        // The JSONObject is passed as a string inside the JsCallReq, so the command payload
        // carries JSON nested as a string inside JSON.
        val jsCallReq = JsCallReq("load_finished", json.toString())
        val model = RequestModel("life_cycle_remote", SharedExecutorHolder.getInstance().toJson(jsCallReq))
        iCmdApi.request(RequestHolder(model, null))
    }

    override fun onPageStarted(view: WebViewInstance?, url: String?, favicon: Bitmap?) {
        val json = JSONObject()
        try {
            H5LogManager.getInstance().logcatWebViewLifeCycle(hashCode(), 2, url)
            json.put("url", url + "")
        } catch (e: JSONException) {
            WebLogger.error(TAG, "onPageStarted: ", e)
        }
        val jsCallReq = JsCallReq("load_start", json.toString())
        val model = RequestModel(
            "life_cycle_remote",
            SharedExecutorHolder.getInstance().toJson(jsCallReq)
        )
        iCmdApi.request(RequestHolder(model, null))
        // Injection runs after the load_start request is sent, and it runs on every page start,
        // unlike the once-only finish notification.
        injectWebViewBaseJs()
    }

    override fun onReceivedError(
        view: WebViewInstance?,
        errorCode: Int,
        description: String?,
        failingUrl: String?
    ) {
        val error = JSONObject()
        try {
            H5LogManager.getInstance().logcatWebViewLifeCycle(hashCode(), 4, failingUrl)
            // Every field is stored as a string, so errorCode -2 becomes "-2", and a null
            // description or failingUrl becomes "null".
            error.put("errorCode", "" + errorCode)
            error.put("description", "$description")
            error.put("failingUrl", "$failingUrl")
        } catch (e: JSONException) {
            WebLogger.error(TAG, ": ")
        }

        val jsCallReq = JsCallReq("load_err", error.toString())
        val model = RequestModel(
            "life_cycle_remote",
            SharedExecutorHolder.getInstance().toJson(jsCallReq)
        )
        iCmdApi.request(RequestHolder(model, null))
    }


    override fun shouldOverrideUrlLoading(view: WebViewInstance?, url: String?): Boolean {
        if (url == null){
            return false
        }
        // On a pay page, only the proxy's intent handler decides, returning false when there is no
        // proxy, and the command layer is not asked.
        if (ParamDecoder
                .isPayUrl(webViewBaseApi.getLastPath())
        ) {
            val midasPay = webViewBaseApi.getWebViewProxy()?.handleMidasUriIntent(url)?:false
            WebLogger.info(
                TAG,
                "shouldOverrideUrlLoading: midasIntent$midasPay"
            )
            return midasPay
        }
        // The cast throws if view is null or is not the imported WebView class. The exception is
        // logged, and the method continues to the command check below.
        try {
            view as WebView
            view.hitTestResult
        } catch (e: Exception) {
            WebLogger.error(TAG, "getHitTestResult error :$e")
            hasSetUrlFailed = false
        }
        val model = RequestModel(WebViewCmdW2MManager.CMD_SHOULD_OVERLOAD, url)
        // Returns true only when the command layer answers with code 200. Any other code returns
        // false.
        val response = iCmdApi.request(RequestHolder(model, null))
        return response.code == 200
    }
}
