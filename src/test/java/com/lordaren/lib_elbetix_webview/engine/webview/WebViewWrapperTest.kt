package com.lordaren.lib_elbetix_webview.engine.webview

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lordaren.lib_elbetix_core.LibElbeTix
import com.lordaren.lib_elbetix_webview.engine.webview.env.DefaultWebViewEnv
import com.lordaren.lib_elbetix_webview.engine.webview.env.IWebViewEnv
import com.lordaren.lib_elbetix_webview.engine.webview.env.WebViewApi
import com.lordaren.lib_elbetix_webview.pool.data.WebViewPoolInitData
import com.tencent.base.Global
import com.tencent.smtt.sdk.WebView
import elbetix.ElbeTixInitializer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import webcore.WebViewInstance
import webplugin.PluginIntentHandler
import webplugin.WebViewPlugin

/** The ElbeTix page's web engine: what its web view's page reports and calls reaches the page. */
@RunWith(RobolectricTestRunner::class)
class WebViewWrapperTest {

    /** A host plugin, registered the way the app's start registers its own (WebViewApi). */
    class EchoPlugin : PluginIntentHandler() {
        override fun handleJsRequest(url: String?, pkgName: String?, method: String?, vararg args: String?): Boolean {
            if (method != "echo") return false
            callJs("__CALLBACK_1", "'${args[0]}'")
            return true
        }
    }

    private lateinit var app: Application

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        Global.z(app)
        ElbeTixInitializer.init(app, null, null)
        WebViewApi.setWebViewEnv(object : IWebViewEnv {
            override fun getWebViewPluginList() =
                mutableListOf(WebViewPlugin(EchoPlugin::class.java, "echo", "echo", "1.0"))
            override fun getWebViewPoolInitData(): WebViewPoolInitData = DefaultWebViewEnv().getWebViewPoolInitData()
        })
    }

    @After
    fun tearDown() {
        WebViewApi.setWebViewEnv(DefaultWebViewEnv())
    }

    private fun <T> find(view: View, type: Class<T>, test: (T) -> Boolean = { true }): T? {
        if (type.isInstance(view) && test(type.cast(view))) return type.cast(view)
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) find(view.getChildAt(i), type, test)?.let { return it }
        }
        return null
    }

    /** Opens url in an ElbeTix page and gives the page and the platform view under its web view. */
    private fun open(url: String): Pair<Activity, android.webkit.WebView> {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        LibElbeTix.startWeb(host, url, null, null)
        val intent: Intent = shadowOf(app).nextStartedActivity
        val page = Robolectric.buildActivity(com.lordaren.lib_elbetix_core.contain.ElbeTixActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()
        val webView = find(page.window.decorView, WebViewInstance::class.java)!!
        return page to ((webView as WebView).view as android.webkit.WebView)
    }

    /** The page's title, told by the web view, is shown in the page's title bar (_wv=0). */
    @Test
    fun thePageTitleReachesTheTitleBar() {
        val (page, webView) = open("https://web.example/page?_wv=0")
        shadowOf(webView).webChromeClient.onReceivedTitle(webView, "Song list")
        ShadowLooper.idleMainLooper()
        assertTrue(find(page.window.decorView, TextView::class.java) { it.text.toString() == "Song list" } != null)
    }

    /**
     * A jsbridge call of a host plugin's namespace goes to that plugin, whose answer is run in the
     * page; a call of another scheme is left to the web view.
     */
    @Test
    fun aJsBridgeCallReachesItsPluginAndTheAnswerRunsInThePage() {
        val (_, webView) = open("https://web.example/page")
        val client = shadowOf(webView).webViewClient
        assertTrue(client.shouldOverrideUrlLoading(webView, "jsbridge://echo/echo?hello"))
        assertEquals("javascript:__CALLBACK_1('hello')", shadowOf(webView).lastLoadedUrl)
        assertEquals(false, client.shouldOverrideUrlLoading(webView, "jsbridge2://echo/echo?hello"))
    }
}
