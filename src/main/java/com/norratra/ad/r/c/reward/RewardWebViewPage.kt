/*
 * Base page for reward ads shown in a web container. It configures a system WebView or builds an
 * ad-SDK TGWebView, routes touches to subclasses, decides how urls load and tears the views down.
 * Subclasses supply setupWebContent, onTouchEnded and onTouchAction, and may override
 * onWebViewError and onProgressUpdate. loadAmsWebView builds the SDK view, stores it in tgWebView
 * and rootView, attaches the shared touch listener, sets up content, loads the url and reports the
 * outcome through its callback. In both paths playMode 1 makes media wait for a user gesture.
 */
package com.norratra.ad.r.c.reward

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.webkit.URLUtil
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.qq.e.comm.pi.TGWebViewListener
import com.qq.e.tg.widget.TGWebView
import com.norratra.ad.log.Logger2
import com.norratra.ad.common.util.view.ViewUtils
import com.norratra.ad.init.TmeAdsCore
import com.norratra.ad.reward.logic.RewardAdController
import com.norratra.ad.tmead.core.madmodel.AdInfo

/**
 * 激励WebView页页面逻辑.
 */
abstract class RewardWebViewPage(info: AdInfo?, rewardLogic: RewardAdController) : AdMode(info, rewardLogic) {

    companion object {}

    //区分X5,系统,ams容器
    protected var webView: WebView? = null
    protected var tgWebView: TGWebView? = null
    /**
     * The view inside tgWebView; set only when the SDK build yields a view, and cleared in
     * onDestroy.
     */
    protected var rootView: View? = null

    /** The ad's play mode: 1 plays its media only after a tap. */
    private val modeType: Int
        get() = adInfo?.ui?.playMode ?: 0

    abstract fun setupWebContent()

    //触摸处理
    private val touchListenerLazy = lazy { WebViewTouchListener(this) }
    /**
     * One WebViewTouchListener per page, created on first use; it calls back onTouchEnded and
     * onTouchAction.
     */
    val touchListener by touchListenerLazy
    /**
     * Called by the touch listener on every ACTION_DOWN.
     */
    abstract fun onTouchEnded()
    /**
     * Gets the gesture state when a finger lifts: 1 for a plain tap, 2 after moves, 3 when the
     * gesture mixed in other actions.
     */
    abstract fun onTouchAction(state: Int, view: View)

    protected open fun setupWebView(
        webViewClient: WebViewClient,
        webChromeClient: WebChromeClient,
        webView: WebView?) {
        webView?.webViewClient = webViewClient
        webView?.webChromeClient = webChromeClient
        // Downloads open the url in an outside activity, and only when one resolves the intent, so
        // startActivity is never called with no handler.
        webView?.setDownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)

            if (intent.resolveActivity(
                    rewardLogic.activity.packageManager
                ) != null) {
                rewardLogic.activity.startActivity(intent)
            }
        }
        val settings = webView?.settings
        // ViewUtils.configureWebView runs before the settings below, so these values are applied
        // after it.
        webView?.let {
            ViewUtils.configureWebView(it)
        }
        settings?.let {
            it.javaScriptEnabled = true
            //禁用缩放
            it.setSupportZoom(false)
            it.useWideViewPort = true
            it.loadWithOverviewMode = true
            it.domStorageEnabled = true
        }
        // Autoplay is allowed unless playMode is 1, where the WebView default stays.
        if (modeType != 1) {
            settings?.mediaPlaybackRequiresUserGesture = false
        }
    }

    protected open fun onWebViewError() {
    }

    /**
     * RewardWebViewClient and UrlUtils are created lazily, bound to this page, on first access.
     */
    private val clientLazy = lazy { RewardWebViewClient(this) }
    protected val webClient by clientLazy

    private val helperLazy = lazy { UrlUtils(this) }
    protected val urlUtils by helperLazy

    protected open fun onProgressUpdate(progress: Int) {

    }

    protected fun loadAmsWebView(url: String, callback: ValueCallback<Boolean>?) {
        Logger2.info("RewardAd_WebViewMode", "initAndLoadAmsWebView")
        val amsSdkExt = adInfo?.amsSdkExt ?: ""
        val entryPosId = adInfo?.entryPosId ?: ""
        val adSource: Long? = adInfo?.base?.adSource
        // Only ad source 32 with non-empty amsSdkExt and entryPosId builds the SDK view; for
        // example, 32 with an empty entryPosId reports false.
        if (adSource == 32L && !TextUtils.isEmpty(
                amsSdkExt
            ) && !TextUtils.isEmpty(entryPosId)) {
            val builder = TGWebView.Builder()
            builder.setContext(rewardLogic.activity)
                .setAppId(TmeAdsCore.sdkVersionTag)
                .setPosId(entryPosId)
                .setTgWebViewListener(object : TGWebViewListener {
                    override fun onPageStarted(p0: String?, p1: Bitmap?) {
                    }
                    override fun onPageFinished(p0: String?) {
                    }
                    override fun onLoadSuccess(p0: String?) {
                    }
                    override fun onProgressChanged(newProgress: Int) {
                        onProgressUpdate(newProgress)
                    }
                    override fun onReceivedTitle(p0: String?) {
                    }
                    override fun onReceivedError(errorCode: Int, msg: String?, url: String?) {
                        Logger2.info("RewardAd_WebViewMode", "[onReceivedError]")
                        onWebViewError()
                    }
                    override fun onReceivedHttpError(errorCode: Int, reason: String?) {
                    }
                    override fun onOverrideUrlLoading(url: String?) {
                    }
                    override fun onLoadError(p0: String?, p1: Int, p2: String?) {
                    }
                    override fun onThirdAppLaunched() {
                        Logger2.info("RewardAd_WebViewMode", "[onThirdAppLaunched]")
                    }
                    override fun onShowFileChooser(
                        valueCallback: ValueCallback<Array<Uri>>?,
                        intent: Intent?
                    ): Boolean {
                        return false
                    }
                    override fun openFileChooser(
                            uploadFile: ValueCallback<Uri>?,
                            intent: Intent?
                    ) {
                    }
                })
                .bindData(amsSdkExt)
            val builtView = builder.build()
            tgWebView = builtView
            // loaded is true only when the built TGWebView exposes a non-null view, which then
            // becomes rootView.
            val loaded = builtView?.view?.let {
                rootView = it
                true
            } ?: false
            // playMode 1 forces a gesture before media plays, whether the SDK returned the system
            // or the com.tencent.smtt WebView.
            if (modeType == 1) {
                (rootView as? WebView)?.settings?.let {
                    it.mediaPlaybackRequiresUserGesture = true
                }
                (rootView as? com.tencent.smtt.sdk.WebView)?.settings?.let {
                    it.mediaPlaybackRequiresUserGesture = true
                }
            }
            // The touch listener and subclass content are set up before loadUrl, so the page is
            // ready when loading starts.
            if (loaded) {
                rootView?.setOnTouchListener(touchListener)
                setupWebContent()
                tgWebView?.loadUrl(url)
            }
            // The callback gets loaded even when the build gave no view, so the caller can choose
            // another container.
            callback?.onReceiveValue(loaded)
        } else {
            Logger2.warn("RewardAd_WebViewMode", "data invalid, choose tme reward web view")
            callback?.onReceiveValue(false)
        }
    }

    /**
     * Pauses, empties and destroys the system WebView, releases the SDK view through
     * destroySafely, then drops the references.
     */
    override fun onDestroy() {
        super.onDestroy()
        webView?.onPause()
        webView?.removeAllViews()
        webView?.destroy()
        tgWebView?.destroySafely()
        rootView = null
        webView = null
    }

    protected fun handleUrlLoading(url: String?): Boolean {
        // A null or empty url is left to the WebView.
        if (TextUtils.isEmpty(url)) return false
        // 交给WebView自行加载
        return if (URLUtil.isNetworkUrl(url)) {
            false
        } else if (url != null && url.contains("sendIntent")) {
            // 含sendIntent的链接直接拦截
            true
        } else {
            try {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                rewardLogic.activity.startActivity(intent)
            } catch (e: Exception) {
                Logger2.errorWithThrowable(
                    "RewardAd_WebViewMode",
                    "[shouldOverrideUrlLoading] error",
                    e
                )
            }
            true
        }
    }

}
