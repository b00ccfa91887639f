/*
 * Adapts the Pangle (CSJ) splash SDK to the SplashAdapter contract. init starts the SDK, and
 * fetchAdOnly resolves an application context and requests a splash ad. SplashLoadListener then
 * either reports a failure or keeps the rendered ad and reports success. showAd places the ad's
 * view in the host container, layers the float view and logo on top, and starts a five-second
 * countdown when a host skip view exists. countDownTimer is shared by the skip click, the SDK
 * close callback and the countdown's own finish, and each of these cancels it and clears it.
 */
package com.norratra.ad.adapter.pangle.splash

import android.app.Application
import android.content.Context
import android.graphics.Rect
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bykv.vk.openvk.CSJAdError
import com.bykv.vk.openvk.CSJSplashAd
import com.bykv.vk.openvk.TTVfManager
import com.bykv.vk.openvk.TTVfNative
import com.bykv.vk.openvk.TTVfSdk
import com.bykv.vk.openvk.VfSlot
import com.norratra.ad.adapter.common.SplashAdapter
import com.norratra.ad.common.util.view.ViewUtils
import android.os.CountDownTimer
import com.norratra.ad.common.video.VideoView2
import com.norratra.ad.platform.pangle.PangleSdkHelper
import com.norratra.ad.splash.impl.SplashAdAssetImpl
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.env.SdkEnv
import com.norratra.ad.common.log.Logger
import com.norratra.ad.init.Params
import com.norratra.ad.init.TmeAdsCore as AdCore
import com.norratra.ad.core.model.AdEvent

/**
 * 穿山甲开屏
 */
class PangleSplashAdapter(context: Context, entry: AdNetworkEntry, params: Params) : SplashAdapter(context, entry, params) {
    /**
     * The identity hash in the tag tells apart the log lines of several adapter instances that are
     * alive at once.
     */
    private val TAG = "Splash:PangleSplashAdapter@" + Integer.toHexString(this.hashCode())

    private var splashAd: CSJSplashAd? = null
    private var ttAdNative: TTVfNative? = null
    private var countDownTimer: CountDownTimer? = null
    /**
     * Passed as the timeout argument of loadSphVs. It starts at 5000 and only affects requests
     * made after setFetchDelay changes it.
     */
    private var fetchTimeout = 5000


    override fun init() {
        PangleSdkHelper.initSdk(adnEntry.appId, null)
        // params is later handed out as the load-success extras, so this platform tag travels with
        // every successful load.
        params.putString("platform", "PANGLE")
    }

    override fun setPreloadView(view: View) {
    }

    override fun setPureSkipView(pureSkipView: View) {
    }

    override fun setVideoView(videoView: VideoView2?, autoMute: Boolean) {
    }

    override fun setVolumeIcon(volumeOnIcon: View, volumeOffIcon: View) {
    }

    override fun fetchAdOnly() {
        val adManager: TTVfManager = TTVfSdk.getVfManager()
        // 获取应用Context，未初始化时通过反射获取当前Application
        val context: Context = AdCore.appContext ?: try {
            SdkEnv.application ?: run {
                val currentApplicationMethod = Class.forName("android.app.ActivityThread")
                        .getDeclaredMethod("currentApplication")
                currentApplicationMethod.isAccessible = true
                val application = currentApplicationMethod.invoke(null)
                Log.i("UniSDK_SdkEnv", "getContext from invoke $application")
                (application as Application).also { SdkEnv.application = it }
            }
        } catch (e: Throwable) {
            throw IllegalStateException("sdk not init. context is null")
        }
        // 创建TTAdNative对象,用于调用广告请求接口
        ttAdNative = adManager.createVfNative(context)
        //穿山甲广告位参数填充
        val adSlot = VfSlot.Builder()
                .setCodeId(adnEntry.placementId)
                .setImageAcceptedSize(1080, 1920)
                .build()
        // The result arrives asynchronously on a new SplashLoadListener, and 1080x1920 is the
        // requested image size.
        ttAdNative!!.loadSphVs(adSlot, SplashLoadListener(), fetchTimeout)
    }

    override fun setFetchDelay(fetchDelay: Int) {
        // Only affects fetches started after this call, because fetchAdOnly reads the field when
        // it sends the request.
        fetchTimeout = fetchDelay
    }

    override fun reportNoUseSplashReason(reason: Int) {
    }

    override fun setSplashButtonGuideViewHeight(height: Int) {
    }

    override fun setNeedUseCustomFloatViewPosition(need: Boolean) {
    }

    override fun setNeedSplashButtonGuideView(need: Boolean) {
    }

    override fun setVolumeIconEasterEggMargin(topMargin: Int, leftMargin: Int) {
    }

    override fun setEasterEggVolumeIcon(volumeOnIcon: View, volumeOffIcon: View) {
    }

    override fun setTags(tags: Map<String, String>) {
    }

    override fun setPlatFromMargin(topMargin: Int, leftMargin: Int) {
    }

    override fun setVolumeIconMargin(topMargin: Int, leftMargin: Int) {
    }


    override fun setVipEarningLayoutParams(layoutParams: FrameLayout.LayoutParams) {
    }

    override fun setOneShotFocusViewRect(rect: Rect) {
    }

    /**
     * Order matters because later addView calls draw above earlier children, so the logo ends up
     * above the float overlay.
     */
    private fun customizeView(rootViewGroup: ViewGroup) {
        // 处理浮层
        setFloatView(rootViewGroup)
        //处理广告角标
        setAdLogoView(rootViewGroup)
    }

    /**
     * If no ad has rendered yet, the container is left untouched, but the countdown still starts
     * when a skip view is set.
     */
    override fun showAd(container: ViewGroup, extraParams: HashMap<String, Any>?) {
        Logger.debug(TAG, "[showAd]")
        splashAd?.let {
            container.removeAllViews()
            val adView = it.splashView
            if (adView != null) {
                container.addView(adView)
                //处理渲染时的自定义动作
                customizeView(container)
            }
        }
        //开启倒计时
        startCountDownIfNeeded()
    }

    inner class SplashLoadListener : TTVfNative.CSJSplashAdListener {
        override fun onSplashRenderFail(splashAd: CSJSplashAd?, error: CSJAdError?) {
            Logger.debug(TAG, "PANGLE onRenderFail: code = ${error?.code}, msg = ${error?.msg}")
            // A render failure is reported through the same load-failure path. A null error yields
            // code -1.
            onAdapterLoadFail(error?.code ?: -1, "PANGLE: ${error?.msg}")
        }

        override fun onSplashLoadFail(error: CSJAdError?) {
            Logger.debug(TAG, "PANGLE onError: code = ${error?.code}, msg = ${error?.msg}")
            // 将穿山甲错误码转换为内部错误码
            var code = error?.code ?: -1
            // Only two SDK codes are remapped: -3 becomes -5004 and 602 becomes -5001. Any other
            // code, such as 40000, passes through unchanged.
            if (code == -3) {
                code = -5004
            } else if (code == 602) {
                code = -5001
            }
            onAdapterLoadFail(code, "PANGLE: ${error?.msg}")
        }

        /**
         * Success is reported only here, after rendering. onSplashLoadSuccess does nothing but
         * log, so a loaded ad that never renders is never reported.
         */
        override fun onSplashRenderSuccess(ad: CSJSplashAd?) {
            if (ad == null) return
            splashAd = ad
            //广告成功回调，设置监听
            splashAd?.setSplashAdListener(SplashAdEventListener())
            // With a host skip view, the SDK's own skip button is hidden. Clicking the host view
            // stops the countdown and emits event 4, the same event the SDK close callback sends.
            if (mSkipView != null) {
                splashAd?.hideSkipButton()
                mSkipView?.setOnClickListener {
                    // 跳过
                    countDownTimer?.cancel()
                    countDownTimer = null
                    onAdEvent(AdEvent(AdEvent.Builder(4)))
                }
            }
            Logger.debug(TAG, "onADFetch: ")
            // extras is the params object itself, not a copy, so the asset is also added to
            // params.
            val extras = params
            extras.put("splash_ad_asset", SplashAdAssetImpl())
            onAdapterLoadSuccess(extras)
        }

        override fun onSplashLoadSuccess(splashAd: CSJSplashAd?) {
            Logger.debug(TAG, "onSplashLoadSuccess")
        }
    }

    inner class SplashAdEventListener : CSJSplashAd.SplashAdListener {
        /**
         * Every close type maps to event 4, since the type argument is ignored.
         */
        override fun onSplashAdClose(splashAd: CSJSplashAd?, type: Int) {
            Logger.debug(TAG, "[onAdSkip]")
            countDownTimer?.cancel()
            countDownTimer = null
            onAdEvent(AdEvent(AdEvent.Builder(4)))
        }

        override fun onSplashAdClick(splashAd: CSJSplashAd?) {
            Logger.debug(TAG, "onADClicked: ")
            onAdEvent(AdEvent(AdEvent.Builder(10005)))
        }

        override fun onSplashAdShow(splashAd: CSJSplashAd?) {
            Logger.debug(TAG, "onAdShow: ")
            // The show callback emits 10004 first and then 2, and any listener that depends on
            // this order relies on these two lines.
            onAdEvent(AdEvent(AdEvent.Builder(10004)))
            onAdEvent(AdEvent(AdEvent.Builder(2)))
        }
    }

    /**
     * Only the countdown's onFinish reaches this. Event 1 is emitted before the timer is cleared.
     */
    private fun dispatchAdDismiss() {
        Logger.debug(TAG, "dispatchAdDismiss, set to dismiss")
        onAdEvent(AdEvent(AdEvent.Builder(1)))
        countDownTimer?.cancel()
        countDownTimer = null
    }

    private fun setFloatView(rootViewGroup: ViewGroup) {
        //处理浮层
        mFloatView?.let { floatView ->
            ViewUtils.removeFromParent(floatView)
            // removeFromParent runs first so the float view can be re-parented into the new
            // wrapper even if it is already attached elsewhere.
            floatView.visibility = View.VISIBLE
            //根布局，匹配父。高度自适应内容
            val flLayoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            floatView.layoutParams = flLayoutParams
            val wrapperLayout = FrameLayout(rootViewGroup.context)
            val wrapLayoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // The wrapper spans the full width, sizes to its content and sits at the bottom of the
            // container.
            wrapLayoutParams.gravity = Gravity.BOTTOM //底部显示
            //将浮层view塞到容器中
            wrapperLayout.addView(floatView)
            rootViewGroup.addView(wrapperLayout, wrapLayoutParams)
            // The default logo is added only on this path, so with neither a float view nor
            // mAdLogoView no logo is shown.
            if (mAdLogoView == null) {
                //未设置必须角标。直接显示默认角标
                rootViewGroup.addView(defaultAdLogoView)
            }
        }
    }

    private fun setAdLogoView(rootViewGroup: ViewGroup) {
        mAdLogoView?.let {
            // mAdLogoView only acts as the condition here. What gets added is logoViewContainer.
            rootViewGroup.addView(logoViewContainer)
        }
    }

    private fun startCountDownIfNeeded() {
        mSkipView?.let {
            // The countdown runs for 5000 ms with a tick every 1000 ms, independent of
            // fetchTimeout. Each tick emits event 3 with the remaining milliseconds under
            // "splash_tick", roughly 5000, 4000, 3000, 2000 and 1000, and onFinish then dismisses
            // the ad.
            countDownTimer = object : CountDownTimer(5000, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    onAdEvent(AdEvent(AdEvent.Builder(3)
                            .extra("splash_tick", millisUntilFinished)))
                }

                override fun onFinish() {
                    dispatchAdDismiss()
                }
            }
            countDownTimer?.start()
        }
    }
}
