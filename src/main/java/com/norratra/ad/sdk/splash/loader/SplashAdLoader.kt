/*
 * Drives one splash ad from load to dismissal, with all state changes posted to the main thread.
 * fetchAd checks SDK init, position id, network and position config. It then uses a preloaded ad
 * from SplashAdStore or requests one on the IO pool through SplashAdRequestCallback. onAdLoaded
 * downloads the ad's image. The loading flag, errorCode and splashAd are shared by the success,
 * failure and timeout paths: the first to run on the main handler wins and the rest return early.
 * showAd displays the ready ad, or stores the container so the ad shows once fetched.
 */
package com.norratra.ad.sdk.splash.loader

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.google.gson.Gson
import com.norratra.ad.base.net.Request
import com.norratra.ad.base.net.RequestTypeCallback
import com.norratra.ad.common.util.view.ViewUtils
import com.norratra.ad.core.lifecycle.api.base.IAdLifeCycle
import com.norratra.ad.executor.ExecutorType
import com.norratra.ad.executor.ExecutorUtils
import com.norratra.ad.external.splash.SplashAdListener
import com.norratra.ad.http.HttpClient
import com.norratra.ad.http.HttpErrorException
import com.norratra.ad.http.NetResponse
import com.norratra.ad.init.TmeAdsCore
import com.norratra.ad.internal.splash.bean.SplashAdBean
import com.norratra.ad.internal.net.ad.TmeAdApi
import com.norratra.ad.log.Logger2
import com.norratra.ad.operation.external.AdError
import com.norratra.ad.operation.external.AdLoaderParams
import com.norratra.ad.operation.internal.splash.view.SplashAdView
import com.norratra.ad.sdk.base.net.NetworkStateChecker
import com.norratra.ad.sdk.common.manager.AdSdkManager
import com.norratra.ad.sdk.splash.data.AdReporter
import com.norratra.ad.sdk.splash.data.SplashAdStore

/**
 * Loads one splash ad of a position (its preloaded ad while in time, else a request to the
 * position's ad domain, then its image) within [fetchDelay] ms, and shows it in a container (one
 * given while it loads, once it arrives): the
 * image in a [SplashAdView] with the host's skip and ad-mark views, a tick each second, dismissed
 * after the ad's exposure time, a skip or a click. [errorCode] is the load's last error (0 none).
 */
class SplashAdLoader(
    val context: Context, private val skipView: View?, val appId: String, val posId: String,
    private val adListener: SplashAdListener?, private val fetchDelay: Int, private val floatView: View?
) : SplashAdRequestCallback.Listener {

    /**
     * Margins applied to adLogoView when it is added to the ad view.
     */
    var platformTopMargin = 0
    var platformLeftMargin = 0
    var adLogoView: View? = null
    var container: ViewGroup? = null
    /**
     * Set by showAd when it is called while loading; the image callback then shows the ad in
     * container.
     */
    var fetchAndShow = false
    var loadAdParams = AdLoaderParams()
    /**
     * Stays 0 until fail records a code; a nonzero value makes later fail calls return early.
     */
    @Volatile
    var errorCode = 0

    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * True from the last passed gate check until success or failure is handled on the main thread;
     * the timeout and the image callback both test it.
     */
    @Volatile
    private var loading = false
    private var splashAd: SplashAdBean? = null
    private var image: Bitmap? = null
    private var adView: SplashAdView? = null
    /**
     * Millisecond time of attachment; tick measures the exposure from here.
     */
    private var shownAt = 0L

    fun fetchAd() {
        // Clears the previous load's result so it neither blocks fail nor gets shown again.
        errorCode = 0
        splashAd = null
        image = null
        // Each gate fails with its own code before loading is set (an empty posId gives -200).
        // fail posts to the main thread, so onNoAd arrives later, not inside this call.
        if (!AdSdkManager.instance.isInited()) return fail(AdError(-100, "SDK未完成初始化"))
        if (TextUtils.isEmpty(posId)) return fail(AdError(-200, "广告位ID为空"))
        if (!NetworkStateChecker.instance.isNetworkAvailable(context)) return fail(AdError(-103, "无网络状态"))
        val bean = SplashAdBeanProvider.instance.getAdPosBean(posId) ?: return fail(AdError(-201, "广告位ID不合法"))
        if (!bean.isRequestAd) return fail(AdError(-300, "该广告位不请求广告"))
        loading = true
        AdReporter.instance.reportEvent("request", posId, loadAdParams = loadAdParams)
        if (fetchDelay > 0) {
            // With fetchDelay 3000 and an image arriving at 3500 ms, this fail runs first and
            // clears loading, and the image runnable then returns. A delay of 0 or less sets no
            // timeout.
            mainHandler.postDelayed({ if (loading) fail(AdError(-500, "拉取广告超时")) }, fetchDelay.toLong())
        }
        // A preloaded ad skips the network request but still goes through onAdLoaded, so its image
        // is downloaded too.
        val preloaded = SplashAdStore.getInstance().getPreloadAd(posId)
        if (preloaded != null) {
            onAdLoaded(preloaded)
            return
        }
        ExecutorUtils.execute2(ExecutorType.IO, Runnable {
            // request.id is handed to the callback so that an answer carrying another request's id
            // is rejected.
            val request = SplashAdBeanProvider.instance.buildAdRequest(context, appId, posId, loadAdParams, null)
            TmeAdApi.fetchSplashAd(bean.adDomain, bean.requestAdTimeout, request,
                SplashAdRequestCallback(bean, loadAdParams, this, request.id))
        })
    }

    override fun onAdLoaded(ad: SplashAdBean) {
        HttpClient.getInstance().enqueue(Request.Builder().withUrl(ad.imageUrl).build(), object : RequestTypeCallback<NetResponse> {
            override fun onRequestStart() {}

            override fun onFailure(request: Request, error: HttpErrorException) = onAdFailed(AdError(-502, "素材加载失败"))

            override fun onResponse(request: Request, response: NetResponse) {
                // Reads the whole body and then closes the response; a missing body or bytes that
                // do not decode give -502.
                val bytes = response.body?.inputStream?.use { it.readBytes() }
                response.close()
                val bitmap = bytes?.let { BitmapFactory.decodeByteArray(it, 0, it.size) }
                    ?: return onAdFailed(AdError(-502, "素材加载失败"))
                mainHandler.post(Runnable {
                    // Drops an image that arrives after a timeout or failure has already ended the
                    // load.
                    if (!loading) return@Runnable
                    loading = false
                    splashAd = ad
                    image = bitmap
                    SplashAdStore.getInstance().adInfo = SplashAdStore.AdInfo(posId, ad)
                    AdReporter.instance.reportEvent("fetched", posId, ad, loadAdParams)
                    adListener?.onAdFetch()
                    if (fetchAndShow) container?.let { showAd(it) }
                })
            }
        })
    }

    override fun onAdFailed(error: AdError) = fail(error)

    private fun fail(error: AdError) {
        mainHandler.post(Runnable {
            // Runs at most once per load and never after an ad was accepted. If the image fails
            // after the -500 timeout, errorCode is already set, so onNoAd is not called a second
            // time.
            if (errorCode != 0 || splashAd != null) return@Runnable
            loading = false
            errorCode = error.errorCode
            AdReporter.instance.reportEvent("no_ad", posId, null, loadAdParams, error.toString())
            adListener?.onNoAd(error)
        })
    }

    fun showAd(container: ViewGroup) {
        val ad = splashAd
        if (ad == null && loading) {
            // shown once the ad arrives
            this.container = container
            fetchAndShow = true
            return
        }
        // With no ad, no image, or a view already shown, nothing is added, so a second showAd adds
        // no second view.
        if (ad == null || image == null || adView != null) {
            Logger2.warn(TAG, "showAd: no ad to show ($ad)")
            return
        }
        val view = SplashAdView(context, lifeCycle, posId)
        (view.getChildAt(0) as? ImageView)?.setImageBitmap(image)
        view.setOnClickListener { onClick(ad) }
        // The logo is added only when the ad asks for the mark. It is first detached from any
        // parent and then placed wrap-content (-2) with the platform margins.
        adLogoView?.takeIf { ad.showAdMark }?.let {
            ViewUtils.removeFromParent(it)
            view.addView(it, FrameLayout.LayoutParams(-2, -2).apply { topMargin = platformTopMargin; leftMargin = platformLeftMargin })
        }
        floatView?.let {
            ViewUtils.removeFromParent(it)
            view.addView(it)
        }
        skipView?.let {
            // A skip view the host already placed elsewhere stays there but still gets the skip
            // listener.
            if (it.parent == null) view.addView(it)
            it.setOnClickListener { _ ->
                adListener?.onAdSkip()
                dismiss()
            }
        }
        adView = view
        container.visibility = View.VISIBLE
        // -1 is match-parent; timing and exposure start only when lifeCycle.onAttached runs.
        container.addView(view, ViewGroup.LayoutParams(-1, -1))
    }

    private fun onClick(ad: SplashAdBean) {
        AdReporter.instance.reportEvent("click", posId, ad, loadAdParams)
        adListener?.onAdClicked()
        val scheme = ad.schemeClickUrl
        val web = ad.webClickUrl
        // The deep link is tried first, and an exception from startActivity counts as not opened.
        // The web URL then goes to the SDK's page proxy, or to TmeAdsCore's proxy when the first
        // call yields null.
        val opened = !scheme.isNullOrEmpty() && runCatching {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(scheme)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }.isSuccess
        if (!opened && !web.isNullOrEmpty()) {
            AdSdkManager.instance.webPageProxy?.openAdWebUrl(web) ?: TmeAdsCore.webViewPageProxy?.openAdWebUrl(web, emptyMap())
        }
        // Dismisses whether or not any page opened.
        dismiss()
    }

    private fun dismiss() {
        // Clearing adView first makes later calls no-ops, so skip, click and timeout together
        // notify onAdDismissed once.
        val view = adView ?: return
        adView = null
        mainHandler.removeCallbacks(tick)
        ViewUtils.removeFromParent(view)
        adListener?.onAdDismissed()
    }

    private val tick: Runnable = object : Runnable {
        override fun run() {
            val ad = splashAd ?: return
            // For an exposureTime of 5 and 1200 ms since attach, left is 3800: onAdTick(3800)
            // fires and the next run is in 1000 ms. With 200 left, the next delay is 200.
            val left = ad.exposureTime * 1000L - (System.currentTimeMillis() - shownAt)
            // Stops ticking once the view has been dismissed.
            if (adView == null) return
            if (left <= 0) {
                dismiss()
            } else {
                adListener?.onAdTick(left.toInt())
                mainHandler.postDelayed(this, minOf(left, 1000L))
            }
        }
    }

    private val lifeCycle = object : IAdLifeCycle {
        override fun onAttached() {
            shownAt = System.currentTimeMillis()
            AdReporter.instance.reportEvent("exposure", posId, splashAd, loadAdParams)
            adListener?.onAdPresent()
            adListener?.onAdExposure()
            // The first tick runs at once on attach, and each run schedules the next.
            tick.run()
        }

        override fun onResume() {}

        override fun onPause() {}

        override fun onWindowFocusChanged(hasWindowFocus: Boolean) {}

        override fun onDestroy() {
            // Stops pending ticks when the view is destroyed.
            mainHandler.removeCallbacks(tick)
        }
    }

    companion object {
        private const val TAG = "TMEAD:SPLASH:NorraTraAd_"
        val gson = Gson()
    }
}
