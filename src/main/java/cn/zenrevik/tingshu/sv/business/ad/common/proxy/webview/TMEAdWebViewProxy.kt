/*
 * Ad web view entry that builds a TMEWebAD with a bridge proxy pointing back at itself and lets
 * that SDK handle ad schema links. The proxy forwards JavaScript interfaces, script evaluation,
 * URL loads and the X5 check to this entry. createClientWebView, destroy, getView and updateBridge
 * fall back to the interface defaults, and setJavaScriptEnabled only logs. URLs starting with
 * SCHEMA_PREFIX are claimed by checkExternalSchema and routed to the SDK by startExternalSchema,
 * and onDestroy releases the SDK. Each overridden method first tests a SwordSwitches bit; when set
 * and SwordProxy reports the call supported, it returns early or returns the proxy's result
 * instead.
 */
package cn.zenrevik.tingshu.sv.business.ad.common.proxy.webview

import android.annotation.SuppressLint
import android.content.Context
import android.view.View

import app.ad.util.LoadAdParamsFactory
import app.webview.bridge.AiseeIdParser

import com.tencent.base.Global
import com.tencent.component.utils.LogUtil
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.norratra.ad.core.IWebViewBridgeProxy
import com.norratra.ad.integration.IAdJSBridgeProxy
import com.norratra.ad.integration.web.TMEWebAD
import com.lordaren.lib_elbetix_core.bridge.IWebBridgeCenter
import com.lordaren.lib_elbetix_core.contain.IElbeTixBridgeWrapper
import com.lordaren.lib_elbetix_core.engine.ElbeTixContext
import com.lordaren.lib_elbetix_webview.contain.WebViewEntry

import report.WebViewReporter

class TMEAdWebViewProxy(
    webBridgeCenter: IWebBridgeCenter,
    elbeTixBridgeWrapper: IElbeTixBridgeWrapper,
    elbeTixContext: ElbeTixContext,
    extra: Any?
) : WebViewEntry(webBridgeCenter, elbeTixBridgeWrapper, elbeTixContext, extra) {


    /**
     * Assigned once in init; startExternalSchema and onDestroy rely on it already existing.
     */
    private val tmeWebAD: TMEWebAD

    init {
        LogUtil.i(TAG, "init")

        val app = Global.getContext()
        val proxy = getProxy()
        // Default load params, built from a null argument, are passed to the SDK as its global
        // extras.
        val globalExtras = LoadAdParamsFactory
            .newLoadAdParamsBuilder(null)
            .build()

        tmeWebAD = TMEWebAD(
            app,
            proxy,
            globalExtras
        )

        // Runs during construction, after tmeWebAD is assigned, so the bridge is set up before any
        // schema call can reach this entry.
        tmeWebAD.initWebBridge()
    }

    /**
     * Called from init, so the returned object captures this entry while it is still being
     * constructed; its methods touch the entry only when the SDK calls them.
     */
    private fun getProxy(): IWebViewBridgeProxy {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[604].toInt() shr 1) and 1) > 0) {
            val swordProxyResult = SwordProxy.proxyOneArg(null, this, 4834)
            if (swordProxyResult.isSupported) {
                // A proxied result of any other type makes this cast throw ClassCastException.
                return swordProxyResult.result as IWebViewBridgeProxy
            }
        }
        return object : IWebViewBridgeProxy {
            @SuppressLint("JavascriptInterface")
            override fun addJavascriptInterface(
                any: Any,
                name: String
            ) {
                val switches1 = SwordSwitches.switches1
                if (switches1 != null && ((switches1[599].toInt() shr 1) and 1) > 0 &&
                    SwordProxy.proxyMoreArgs(arrayOf(any, name), this, 4794).isSupported
                ) {
                    return
                }
                LogUtil.i(
                    TAG,
                    "addJavascriptInterface name:$name"
                )
                // The qualified this is required: a plain call here would resolve to the anonymous
                // proxy's own addJavascriptInterface, which is this same method.
                this@TMEAdWebViewProxy.addJavascriptInterface(
                    any,
                    name
                )
            }

            override fun evaluateJavascript(
                script: String,
                valueCallback: Any
            ) {
                val switches1 = SwordSwitches.switches1
                if (switches1 != null && ((switches1[600].toInt() shr 7) and 1) > 0 &&
                    SwordProxy.proxyMoreArgs(arrayOf(script, valueCallback), this, 4808).isSupported
                ) {
                    return
                }
                LogUtil.i(
                    TAG,
                    "evaluateJavascript: $script, valueCallback:$valueCallback"
                )
                // Forwards the script and its callback unchanged to the entry; the callback is
                // typed Any, so its real type is left to the entry.
                this@TMEAdWebViewProxy.evaluateJavascript(
                    script,
                    valueCallback
                )
            }

            override fun loadUrl(url: String) {
                val switches1 = SwordSwitches.switches1
                if (switches1 != null && ((switches1[600].toInt() shr 2) and 1) > 0 &&
                    SwordProxy.proxyOneArg(url, this, 4803).isSupported
                ) {
                    return
                }
                LogUtil.i(
                    TAG,
                    "loadUrl: $url"
                )
                this@TMEAdWebViewProxy.loadUrl(url)
            }

            override fun createClientWebView(context: Context?): Boolean? {
                val switches1 = SwordSwitches.switches1
                if (switches1 != null && ((switches1[602].toInt() shr 0) and 1) > 0) {
                    val swordProxyResult = SwordProxy.proxyOneArg(context, this, 4817)
                    if (swordProxyResult.isSupported) {
                        return swordProxyResult.result as Boolean?
                    }
                }
                // super here is the IWebViewBridgeProxy default, not WebViewEntry, since the
                // anonymous object only implements that interface.
                return super.createClientWebView(context)
            }

            override fun destroy() {
                val switches1 = SwordSwitches.switches1
                if (switches1 != null && ((switches1[602].toInt() shr 5) and 1) > 0 &&
                    SwordProxy.proxyOneArg(null, this, 4822).isSupported
                ) {
                    return
                }
                super.destroy()
            }

            override fun getView(): View {
                val switches1 = SwordSwitches.switches1
                if (switches1 != null && ((switches1[603].toInt() shr 0) and 1) > 0) {
                    val swordProxyResult = SwordProxy.proxyOneArg(null, this, 4825)
                    if (swordProxyResult.isSupported) {
                        return swordProxyResult.result as View
                    }
                }
                return super.getView()
            }

            override fun isX5WebView(): Boolean {
                val switches1 = SwordSwitches.switches1
                if (switches1 != null && ((switches1[601].toInt() shr 5) and 1) > 0) {
                    val swordProxyResult = SwordProxy.proxyOneArg(null, this, 4814)
                    if (swordProxyResult.isSupported) {
                        return swordProxyResult.result as Boolean
                    }
                }
                // Forwards to the entry's own check rather than to an interface default.
                return this@TMEAdWebViewProxy.isX5WebView()
            }

            /**
             * Only logs; the enabled flag is not applied to any web view in this method.
             */
            override fun setJavaScriptEnabled(enabled: Boolean) {
                val switches1 = SwordSwitches.switches1
                if (switches1 != null && ((switches1[600].toInt() shr 5) and 1) > 0 &&
                    SwordProxy.proxyOneArg(enabled, this, 4806).isSupported
                ) {
                    return
                }
                LogUtil.i(
                    TAG,
                    "setJavaScriptEnabled: $enabled"
                )
            }

            override fun updateBridge(bridge: IAdJSBridgeProxy?) {
                val switches1 = SwordSwitches.switches1
                if (switches1 != null && ((switches1[603].toInt() shr 3) and 1) > 0 &&
                    SwordProxy.proxyOneArg(bridge, this, 4828).isSupported
                ) {
                    return
                }
                super.updateBridge(bridge)
            }
        }
    }

    override fun aiSeeFeedback(url: String?) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[602].toInt() shr 2) and 1) > 0 &&
            SwordProxy.proxyOneArg(url, this, 4819).isSupported
        ) {
            return
        }
        // 60 * 60 * 1000L is 3,600,000 ms; it is reported together with the id that AiseeIdParser
        // extracts from the url.
        WebViewReporter.report(60 * 60 * 1000L, AiseeIdParser.parseAiseeId(url))
    }

    override fun startExternalSchema(url: String?) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[601].toInt() shr 1) and 1) > 0 &&
            SwordProxy.proxyOneArg(url, this, 4810).isSupported
        ) {
            return
        }
        LogUtil.i(TAG, "startExternalSchema url:$url")
        if (url != null && url.startsWith(SCHEMA_PREFIX)) {
            tmeWebAD.shouldOverrideUrlLoading(url)
        } else {
            super.startExternalSchema(url)
        }
    }

    override fun checkExternalSchema(url: String?): Boolean {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[603].toInt() shr 4) and 1) > 0) {
            val swordProxyResult = SwordProxy.proxyOneArg(url, this, 4829)
            if (swordProxyResult.isSupported) {
                return swordProxyResult.result as Boolean
            }
        }
        LogUtil.i(TAG, "checkExternalSchema $url")
        // Uses the same prefix test as startExternalSchema, so any url claimed here is routed to
        // the SDK there; a null url gives false.
        return url != null && url.startsWith(SCHEMA_PREFIX)
    }

    override fun onDestroy() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[603].toInt() shr 1) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 4826).isSupported
        ) {
            return
        }
        // Releases the ad SDK instance created in init.
        tmeWebAD.release()
    }


    companion object {
        private const val TAG = "TMEAdWebViewProxy"
        /**
         * Marks urls owned by the ad SDK; startsWith matches it case-sensitively and only at the
         * start of the url.
         */
        private const val SCHEMA_PREFIX = "unisdkscheme"
        private const val aisee = "aisee://feedback/info"
    }
}
