package com.norratra.ad.web.bridge

import android.webkit.ValueCallback
import com.norratra.ad.core.IWebViewBridgeProxy
import com.norratra.ad.k.c.JsStringUtils
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class JsBridgeTest {

    /** A system web view as the page host sees it: the scripts run, and the script answers the test gives. */
    private class Page : IWebViewBridgeProxy {
        val scripts = ArrayList<String>()
        var pending: ValueCallback<String>? = null
        val interfaces = HashMap<String, Any>()

        override fun addJavascriptInterface(any: Any, name: String) {
            interfaces[name] = any
        }

        @Suppress("UNCHECKED_CAST")
        override fun evaluateJavascript(script: String, valueCallback: Any) {
            scripts.add(script)
            pending = valueCallback as ValueCallback<String>?
        }

        override fun loadUrl(url: String) {}
        override fun setJavaScriptEnabled(enabled: Boolean) {}
        override fun isX5WebView() = false

        /** The JSON the last _handleMessageFromJava carried. */
        fun lastMessage(): JSONObject {
            val s = scripts.last()
            return JSONObject(JsStringUtils.unescape(s.substring(s.indexOf("('") + 2, s.lastIndexOf("')"))))
        }

        /** The page's queue as evaluateJavascript hands it back: a JSON-encoded string. */
        fun answerQueue(queue: JSONArray) {
            pending!!.onReceiveValue(JSONArray().put(queue.toString()).toString().let { it.substring(1, it.length - 1) })
        }
    }

    /**
     * The ad page's bridge: calls wait for the page's bridge to load and then go out in order; a
     * call from the page reaches its handler, whose answer goes back under the call's id.
     */
    @Test
    fun pageCallsReachTheirHandlerAndCallsWaitForTheBridge() {
        val page = Page()
        val bridge = JsBridge(page)
        assertTrue(page.interfaces.containsKey("UniSDKJSBInterface"))

        bridge.callHandler("onEvent", "x", null)
        assertTrue(page.scripts.isEmpty())
        assertTrue(bridge.shouldOverrideUrlLoading("unisdkscheme://__BRIDGE_LOADED__"))
        assertTrue(page.scripts[0].contains("window.UniSDKJSB"))
        assertEquals("onEvent", page.lastMessage().getString("handlerName"))
        assertEquals("x", page.lastMessage().getString("data"))

        bridge.registerHandler("reqAd") { data, answer ->
            answer.onResponse(JSONObject().put("pos", (data as JSONObject).getInt("pos")))
        }
        assertTrue(bridge.shouldOverrideUrlLoading("unisdkscheme://__unisdkjsb_queue_message__"))
        assertEquals("UniSDKJSB._fetchQueue()", page.scripts.last())
        page.answerQueue(JSONArray().put(JSONObject()
            .put("handlerName", "reqAd").put("callbackId", "cb_1_5").put("data", JSONObject().put("pos", 7))))
        val answer = page.lastMessage()
        assertEquals("cb_1_5", answer.getString("responseId"))
        assertEquals(7, answer.getJSONObject("responseData").getInt("pos"))
    }

    /** The page's answer reaches the waiting callback once; urls of other schemes are the web view's. */
    @Test
    fun answersReachTheirCallbackOnceAndOtherUrlsAreNotTaken() {
        val page = Page()
        val bridge = JsBridge(page)
        bridge.shouldOverrideUrlLoading("unisdkscheme://__BRIDGE_LOADED__")
        val answers = ArrayList<Any?>()
        bridge.callHandler("getInfo", null) { answers.add(it) }
        val id = page.lastMessage().getString("callbackId")

        val reply = JSONObject().put("responseId", id).put("responseData", "ok")
        bridge.shouldOverrideUrlLoading("unisdkscheme://__unisdkjsb_queue_message__")
        page.answerQueue(JSONArray().put(reply).put(reply))
        assertEquals(listOf<Any?>("ok"), answers)

        assertFalse(bridge.shouldOverrideUrlLoading("https://ad.example/page"))
        assertTrue(bridge.shouldOverrideUrlLoading("unisdkscheme://unknown"))
    }
}
