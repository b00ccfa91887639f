/*
 * Adapts the SDK's SplashAd to the shared SplashAdapter contract. Setters called before
 * fetchAdOnly store the skip, logo and float views, the fetch delay and platform margins.
 * fetchAdOnly then builds a new SplashAd from these values and the entry's app and placement ids,
 * and starts loading it; showAd later attaches the ad to a container. The inner
 * SplashEventListener turns SplashAd callbacks into AdEvents for mAdListener, or into the base
 * class's load success and failure calls. Many setters required by the base class do nothing here.
 */
package com.norratra.ad.adapter.tme

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.norratra.ad.TMEGlobalSetting
import com.norratra.ad.adapter.common.SplashAdapter
import com.norratra.ad.env.SdkEnv
import com.norratra.ad.common.video.VideoView2
import com.norratra.ad.module.params.AdParamsHelper
import com.norratra.ad.core.model.AdEvent
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.log.Logger2
import com.norratra.ad.common.proxy.ProxyRegistry
import com.norratra.ad.init.Params
import com.norratra.ad.operation.external.AdError
import com.norratra.ad.external.TMEADManager
import com.norratra.ad.external.proxy.IWebPageProxy
import com.norratra.ad.external.splash.SplashAd
import com.norratra.ad.external.splash.SplashAdListener

class TMESplashAdapter(context: Context, entry: AdNetworkEntry, params: Params) : SplashAdapter(context, entry, params) {

    /**
     * The identity hash in hex lets log lines from separate adapter instances be told apart.
     */
    private var TAG = "TMEAD:Splash:TMESplashAdapter@${Integer.toHexString(hashCode())}"

    var mSplashAd: SplashAd? = null
    /**
     * Passed unchanged to the SplashAd constructor; it stays 0 unless setFetchDelay is called
     * first.
     */
    var mFetchDelay = 0
    override var mSkipView: View? = null
    override var mAdLogoView: View? = null
    override var mFloatView: View? = null
    var mPlatformTopMargin: Int = 0
    var mPlatformLeftMargin: Int = 0

    override fun setPreloadView(view: View) {
    }

    /**
     * Each call replaces mSplashAd with a fresh instance built from the current fields, so views,
     * delay and margins set after this call do not reach the ad already fetching.
     */
    override fun fetchAdOnly() {
        val context = ProxyRegistry.instance.get(SdkEnv::class.java).getContext()
        // 设置新的SplashAd
        mSplashAd = SplashAd(context, mSkipView, adnEntry.appId, adnEntry.placementId, SplashEventListener(),
                             mFetchDelay, mFloatView)
        // The logo view is optional and is passed on only when one was set.
        mAdLogoView?.let { mSplashAd?.setAdLogoView(it) }
        mSplashAd?.setPlatformMargin(mPlatformTopMargin, mPlatformLeftMargin)
        // Converts this adapter's Params into loader params through the shared AdParamsHelper,
        // which init() sets up with the entry's app id.
        mSplashAd?.setLoadAdParams(AdParamsHelper.helper.toLoaderParams(params))
        mSplashAd?.fetchAdOnly()
        Logger2.info(TAG, "fetchAdOnly: $mSplashAd")

        // The web page proxy is registered globally on TMEADManager on every fetch: it is cleared
        // to null when there is no global listener, otherwise ad link opens are routed to the
        // listener's jumpToCustomLandingPage.
        if (TMEGlobalSetting.mListener == null) {
            TMEADManager.registerWebPageProxy(null)
        } else {
            //注册自定义的webview代理
            TMEADManager.registerWebPageProxy(object : IWebPageProxy {
                override fun openAdWebUrl(url: String): Boolean {
                    Logger2.info(TAG, "openAdWebUrl: $url")
                    // The listener is read when the link is opened, not when the proxy is
                    // registered, so this returns false if it has become null in the meantime.
                    return TMEGlobalSetting.mListener?.jumpToCustomLandingPage(context, url, "") ?: false
                }
            })

        }
    }

    /**
     * Does nothing if fetchAdOnly has not yet created an ad.
     */
    override fun showAd(container: ViewGroup) {
        mSplashAd?.showAd(container)
    }

    override fun setVideoView(videoView: VideoView2?, needVoice: Boolean) {
    }

    override fun setSkipView(skipView: View) {
        mSkipView = skipView
    }

    override fun setPureSkipView(pureSkipView: View) {
    }

    override fun setAdLogoView(adLogoView: View) {
        mAdLogoView = adLogoView
    }

    override fun setFetchDelay(fetchDelay: Int) {
        mFetchDelay = fetchDelay
    }

    override fun setVolumeIconMargin(topMargin: Int, leftMargin: Int) {
    }

    override fun setVolumeIconEasterEggMargin(topMargin: Int, leftMargin: Int) {
    }

    override fun setPlatFromMargin(topMargin: Int, leftMargin: Int) {
        mPlatformTopMargin = topMargin
        mPlatformLeftMargin = leftMargin
    }

    override fun setNeedSplashButtonGuideView(want: Boolean) {
    }

    override fun setNeedUseCustomDynamicFloatView(need: Boolean) {
    }

    override fun setNeedUseCustomFloatViewPosition(need: Boolean) {
    }

    override fun setSplashButtonGuideViewHeight(height: Int) {
    }

    override fun setTags(tags: Map<String, String>) {
    }

    /**
     * Only -5004 triggers reportSplashEmptyData; onNoAd produces that code for the SDK errors
     * -500, -501 and -502.
     */
    override fun pickAdError(errorCode: Int, errorMsg: String) {
        if (errorCode == -5004) {
            mSplashAd?.reportSplashEmptyData()
        }
    }

    override fun setFloatView(floatView: View) {
        mFloatView = floatView
    }

    override fun reportNoUseSplashReason(reason: Int) {
    }

    /**
     * Sets up the shared AdParamsHelper with this entry's app id and params.
     */
    override fun init() {
        AdParamsHelper.helper.init(adnEntry.appId, params)
    }

    /**
     * Each callback logs the event and sends a fixed AdEvent code through mAdListener, skipping
     * the send if there is no listener; a fetched ad and a no-ad error go to onAdapterLoadSuccess
     * and onAdapterLoadFail instead.
     */
    inner class SplashEventListener : SplashAdListener {
        override fun onAdClicked() {
            Logger2.info(TAG, "onADClicked: ")
            mAdListener?.onAdEvent(AdEvent.newBuilder(10005).build())
        }

        override fun onAdDismissed() {
            Logger2.info(TAG, "onADDismissed: ")
            mAdListener?.onAdEvent(AdEvent.newBuilder(1).build())
        }

        override fun onAdExposure() {
            Logger2.info(TAG, "onADExposure: ")
            mAdListener?.onAdEvent(AdEvent.newBuilder(10004).build())
        }

        override fun onAdFetch() {
            Logger2.info(TAG, "onADFetch: ")
            onAdapterLoadSuccess()
        }

        override fun onAdPresent() {
            Logger2.info(TAG, "onADPresent: ")
            mAdListener?.onAdEvent(AdEvent.newBuilder(2).build())
        }

        override fun onAdSkip() {
            Logger2.info(TAG, "onAdSkip: ")
            mAdListener?.onAdEvent(AdEvent.newBuilder(4).build())
        }

        /**
         * The tick is widened to Long under "splash_tick", so tick 3 is sent as 3L.
         */
        override fun onAdTick(tick: Int) {
            Logger2.info(TAG, "onADTick: $tick")
            mAdListener?.onAdEvent(
                AdEvent.newBuilder(3)
                    .put("splash_tick", tick.toLong())
                    .build()
            )
        }

        /**
         * Errors -500, -501 and -502 become -5004 and all others become -6000; the original code
         * and message are kept in the text, so -501 with "x" reports (-5004, "-501 x").
         */
        override fun onNoAd(error: AdError) {
            Logger2.info(TAG, "onNoAD: ${error.errorCode} ${error.errorMsg}")
            onAdapterLoadFail(when (error.errorCode) {
                                  -500,-501,-502->
                                      -5004
                                  else -> -6000
                              }, "${error.errorCode} ${error.errorMsg}")
        }
    }
}
