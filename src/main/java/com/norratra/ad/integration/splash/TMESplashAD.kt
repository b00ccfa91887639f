/*
 * Public entry point for splash ads: each instance wraps one SplashControllerImpl created for the
 * given context and slot id, and nearly every method forwards straight to it. The primary
 * constructor first initializes the SDK when that has not happened yet. It then wires the
 * listener, the optional skip and float views, the fetch delay and the tags into the controller,
 * and the shorter constructors delegate to it with defaults. Callers either fetch and show in one
 * step, or fetch first and show later.
 */
package com.norratra.ad.integration.splash

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.norratra.ad.TMEAds
import com.norratra.ad.integration.splash.controller.impl.SplashControllerImpl
import com.norratra.ad.base.annotation.PublicApi
import com.norratra.ad.common.video.VideoView2
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.integration.splash.controller.SplashController
import com.norratra.ad.log.Logger2
import com.norratra.ad.nativead.controller.AdController

/**
 * 开屏SDK API.
 */
@PublicApi
class TMESplashAD {
    /**
     * Assigned once in the primary constructor and never replaced, so every call on this instance
     * reaches the same controller and its state.
     */
    private val mCtrl: SplashController

    /**
     *
     *
     * @param context        上下文，请使用 Activity
     * @param appId          媒体 ID
     * @param posId          广告位 ID
     * @param adListener     广告请求的监听回调
     * @param skipView       用户自定义跳过 View(可空)
     * @param fetchDelay     拉取广告的超时时长
     * @param floatView 用户自定义漂浮View
     */
    constructor(
        context: Context,
        skipView: View?,
        appId: String,
        posId: String,
        adListener: TMESplashAdListener?,
        fetchDelay: Int,
        tags: Map<String, String?>,
        floatView: View?
    ) {
        // 未初始化时使用默认参数初始化 SDK
        if (!TMEAds.isInitialized()) {
            // appId is used only here, so once the SDK is initialized, the appId given to this
            // constructor does not reach initialization at all.
            Logger2.error("TMESplashAD", "SDK has not initialized!! Init by default params")
            TMEAds.init(context, appId)
        }
        mCtrl = SplashControllerImpl(context, posId)

        // The listener is wrapped even when null, so the controller always receives a non-null
        // bridge.
        mCtrl.setAdListener(AdController.ListenerBridge(SplashADListenerAdapter(adListener)))
        // Null views are skipped rather than forwarded, leaving the controller's setting
        // untouched.
        if (skipView != null) {
            mCtrl.setSkipView(skipView)
        }
        if (floatView != null) {
            mCtrl.setFloatView(floatView)
        }
        // Fetch delay and tags are always forwarded; the shorter constructors pass 0 and an empty
        // map.
        mCtrl.setFetchDelay(fetchDelay)
        mCtrl.setTags(tags)
    }

    /**
     * Delegating constructors fill in no skip or float view, a fetch delay of 0 and no tags unless
     * they are given.
     */
    constructor(
        context: Context,
        appId: String,
        posId: String,
        adListener: TMESplashAdListener?
    ) : this(context, null, appId, posId, adListener, 0, emptyMap(), null)

    constructor(
        context: Context,
        appId: String,
        posId: String,
        adListener: TMESplashAdListener?,
        fetchDelay: Int
    ) : this(context, null, appId, posId, adListener, fetchDelay, emptyMap(), null)

    constructor(
        context: Context,
        skipView: View?,
        appId: String,
        posId: String,
        adListener: TMESplashAdListener?,
        fetchDelay: Int
    ) : this(context, skipView, appId, posId, adListener, fetchDelay, emptyMap(), null)

    constructor(
        context: Context,
        skipView: View?,
        appId: String,
        posId: String,
        adListener: TMESplashAdListener?,
        fetchDelay: Int,
        floatView: View?
    ) : this(context, skipView, appId, posId, adListener, fetchDelay, emptyMap(), floatView)

    /**
     * 拉取广告和展示广告
     * 如果想使用TME的跳过按钮 [TMESplashAD.setPureSkipView]
     * 顶部需要留白，并在加载广告前调用 [TMESplashAD.setPlatFromMargin]
     *
     * @param container 展示广告或者广告加载的容器
     */
    fun fetchAndShowIn(container: ViewGroup?) {
        // A null container is ignored silently: nothing is fetched and no listener callback comes
        // from here.
        if (container != null) {
            mCtrl.fetchAndShowIn(container)
        }
    }

    /**
     * 展示广告
     *
     * @param container 展示广告的容器
     */
    fun showAd(container: ViewGroup) {
        // Unlike fetchAndShowIn, this takes only a non-null container and passes it on unchecked.
        mCtrl.showAd(container)
    }

    fun preLoad(){
        mCtrl.preLoad()
    }

    /**
     * 只拉取广告
     */
    fun fetchAdOnly() {
        mCtrl.fetchAdOnly()
    }

    /**
     * 设置无法使用开屏原因
     */
    fun reportNoUseSplashReason(reason: Int) {
        mCtrl.reportNoUseSplashReason(reason)
    }

    @Deprecated("Not use anymore")
    fun setNeedUseCustomDynamicFloatView(need: Boolean) {
    }

    /**
     * 设置是否使用自定义悬浮窗口位置
     *
     * @param need 是否使用自定义的位置
     */
    fun setNeedUseCustomFloatViewPosition(need: Boolean) {
        mCtrl.setNeedUseCustomFloatViewPosition(need)
    }

    /**
     * 设置SplashView的视频播放实现，实现了[VideoView2]接口，可以使用自己的实现
     *
     * @param adVideoView 自定义VideoView
     */
    fun setVideoView(adVideoView: VideoView2?, enableRule: Boolean) {
        // A null video view is dropped, so enableRule reaches the controller only together with a
        // view.
        if (adVideoView != null) {
            mCtrl.setVideoView(adVideoView, enableRule)
        }
    }

    /**
     * 设置跳过按钮
     *
     * @param skipView 跳过按钮
     */
    fun setSkipView(skipView: View?) {
        if (skipView != null) {
            mCtrl.setSkipView(skipView)
        }
    }

    /**
     * 设置跳过按钮（纯推外投）
     *
     * @param pureSkipView 跳过按钮
     */
    fun setPureSkipView(pureSkipView: View?) {
        if (pureSkipView != null) {
            mCtrl.setPureSkipView(pureSkipView)
        }
    }

    /**
     * 设置预览展示View
     *
     * @param view
     */
    fun setPreloadView(view: View?) {
        if (view != null) {
            return mCtrl.setPreloadView(view)
        }
    }

    /**
     * 设置浮窗按钮
     *
     * @param floatView
     */
    fun setFloatView(floatView: View?) {
        if (floatView != null) {
            mCtrl.setFloatView(floatView)
        }
    }

    fun setLoadAdParams(params: LoadAdParams) {
        mCtrl.setLoadAdParams(params)
    }

    /**
     * 设置是否需要收敛按钮引导View
     */
    fun setNeedSplashButtonGuideView(need: Boolean) {
        mCtrl.setNeedSplashButtonGuideView(need)
    }

    /**
     * 自定义拉取广告占用的margin
     */
    fun setPlatFromMargin(topMargin: Int, leftMargin: Int) {
        mCtrl.setPlatFromMargin(topMargin, leftMargin)
    }

    /**
     * 设置收敛按钮guide的高度
     */
    fun setSplashButtonGuideViewHeight(height: Int) {
        mCtrl.setSplashButtonGuideViewHeight(height)
    }

    /**
     * 设置Logo区域的蒙层LayoutParams
     *
     * @param adLogoViewLayoutParams
     */
    fun setAdLogoLayoutParams(adLogoViewLayoutParams: FrameLayout.LayoutParams) {
        // Passed through without a null check, unlike setAdLogoView, because the parameter type is
        // non-null.
        mCtrl.setAdLogoLayoutParams(adLogoViewLayoutParams)
    }

    /**
     * 设置Logo区域的蒙层
     *
     * @param adLogoView
     */
    fun setAdLogoView(adLogoView: View?) {
        if (adLogoView != null) {
            mCtrl.setAdLogoView(adLogoView)
        }
    }

    /**
     * 设置彩蛋音量icon的位置
     */
    fun setVolumeIconMargin(topMargin: Int, leftMargin: Int) {
        // Takes top before left, the same order as setPlatFromMargin and the easter-egg variant
        // below; each forwards to its own controller method.
        mCtrl.setVolumeIconMargin(topMargin, leftMargin)
    }

    /**
     * 设置彩蛋音量icon的位置
     */
    fun setVolumeIconEasterEggMargin(
        topMargin: Int,
        leftMargin: Int
    ) {
        mCtrl.setVolumeIconEasterEggMargin(
            topMargin,
            leftMargin
        )
    }

}
