package com.norratra.ad.integration.web

import android.app.Application
import android.webkit.ValueCallback
import app.log.TmeLogBridge
import com.norratra.ad.TMEAds
import com.norratra.ad.core.IWebViewBridgeProxy
import com.norratra.ad.core.InitParams
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.k.c.JsStringUtils
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TMEWebADTest {

    /** The ad page's web view: it runs the bridge's scripts and hands back the page's call queue. */
    private class Page : IWebViewBridgeProxy {
        val scripts = ArrayList<String>()
        var pending: ValueCallback<String>? = null

        override fun addJavascriptInterface(any: Any, name: String) {}

        @Suppress("UNCHECKED_CAST")
        override fun evaluateJavascript(script: String, valueCallback: Any) {
            scripts.add(script)
            pending = valueCallback as ValueCallback<String>?
        }

        override fun loadUrl(url: String) {}
        override fun setJavaScriptEnabled(enabled: Boolean) {}
        override fun isX5WebView() = false

        /** The answer the bridge sent last for a call of the page. */
        fun lastAnswer(): Any {
            val s = scripts.last()
            return JSONObject(JsStringUtils.unescape(s.substring(s.indexOf("('") + 2, s.lastIndexOf("')"))))
                .get("responseData")
        }
    }

    private fun call(ad: TMEWebAD, page: Page, handler: String, data: JSONObject): Any {
        ad.shouldOverrideUrlLoading("unisdkscheme://__unisdkjsb_queue_message__")
        val queue = JSONArray().put(JSONObject().put("handlerName", handler).put("callbackId", "cb_$handler").put("data", data))
        page.pending!!.onReceiveValue(JSONArray().put(queue.toString()).toString().let { it.substring(1, it.length - 1) })
        return page.lastAnswer()
    }

    /**
     * The page's reward ad calls: a load without a position answers 5, a show of a position with
     * no loaded ad answers 3, and a receive or close of it finds no session (1; 0 "close ad fail").
     * A release answers 0 and the request params carry the web ad switch and a fresh trace id per
     * request.
     */
    @Test
    fun pageCallsAreAnsweredByTheirHandlers() {
        val app: Application = RuntimeEnvironment.getApplication()
        TMEAds.init(app, "YOUR_TME_APP_ID", InitParams.newBuilder().setLogProxy(TmeLogBridge::class.java).userId("1").build())
        val page = Page()
        val params = LoadAdParams.newBuilder().build()
        val ad = TMEWebAD(app, page, params)
        ad.initWebBridge()
        assertTrue(params.getBoolean("web_ad_switch", false))
        ad.shouldOverrideUrlLoading("unisdkscheme://__BRIDGE_LOADED__")

        val load = call(ad, page, "reqRewardAd", JSONObject().put("memberLevel", 3)) as JSONObject
        assertEquals(5, load.getInt("ret"))
        assertEquals("params null", load.getString("msg"))
        assertEquals(3, params.getInt("member_level", 0))
        val firstTrace = params.getString("trace_id")

        val show = call(ad, page, "showRewardAd", JSONObject().put("posId", "p1").put("rewardSourceID", 2)) as JSONObject
        assertEquals(3, show.getInt("ret"))
        assertEquals(1, (call(ad, page, "receiveReward", JSONObject().put("posId", "p1")) as JSONObject).getInt("ret"))
        val close = call(ad, page, "closeRewardAd", JSONObject().put("posId", "p1")) as JSONObject
        assertEquals(0, close.getInt("ret"))
        assertEquals("close ad fail", close.getString("msg"))

        assertEquals(3, (call(ad, page, "reqAd", JSONObject()) as JSONObject).getInt("ret"))
        assertTrue(firstTrace != params.getString("trace_id"))
        assertEquals(0, call(ad, page, "releaseAd", JSONObject().put("posId", "p1")))
        ad.release()
    }

    /** APK info: an empty package name answers ret 1 at once, as a JSON text. */
    @Test
    fun apkInfoWithoutAPackageAnswersOne() {
        val app: Application = RuntimeEnvironment.getApplication()
        val page = Page()
        val ad = TMEWebAD(app, page, LoadAdParams.newBuilder().build())
        ad.initWebBridge()
        ad.shouldOverrideUrlLoading("unisdkscheme://__BRIDGE_LOADED__")
        assertEquals(1, JSONObject(call(ad, page, "getApkInfo", JSONObject()) as String).getInt("ret"))
    }
}
