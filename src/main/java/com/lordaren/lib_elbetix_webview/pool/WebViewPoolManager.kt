package com.lordaren.lib_elbetix_webview.pool

import androidx.annotation.MainThread
import app.common.util.WebLogger
import app.webview2.WebViewInitializer
import com.lordaren.lib_elbetix_webview.engine.webview.env.WebViewApi
import syswebview.WebViewFactory
import global.runtime.Global2
import x5webview.WebViewFactory as X5WebViewFactory

object WebViewPoolManager {

    const val TAG = "WebViewPoolManager"
    @Volatile
    private var isWebViewPoolInit = false

    /**按实例池配置初始化webview内核*/
    @MainThread
    fun initializerMobileQQ(agent: String) {
        // Setup runs only while WebViewInitializer reports the core as missing.
        if (!WebViewInitializer.isCoreMissing()) {
            return
        }
        val initData = WebViewApi.getWebViewPoolInitData()
        val configBuilder = WebViewInitializer.ConfigBuilder(Global2.getContext())
            .setUserAgent(agent)
            .setFileAccessEnabled(initData.isEnableX5WebView)
            .setMaxCacheSize(initData.x5InstancePoolSize)
            .setUseWideViewPort(initData.isEnableSystemWebView)
            .setMixedContentMode(initData.sysWebViewInstancePoolSize)
            .setCacheEnabled(initData.isEnableH5Bundle)
        WebViewInitializer.init(configBuilder)

    }


    /**尝试初始化webview实例池*/
    @MainThread
    fun tryToInitWebViewInstancePool() {
        if (isWebViewPoolInit) {
            WebLogger.info(TAG, "WebViewPoolManager = true")
            return
        }
        // The flag is set before warming, so later calls return early even if refill throws. The
        // check and the set are not atomic, so calls must stay on the main thread.
        isWebViewPoolInit = true
        WebViewFactory.pool.refill()
        X5WebViewFactory.pool.refill()
    }


}
