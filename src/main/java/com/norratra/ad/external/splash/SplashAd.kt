/*
 * Wraps a single SplashAdLoader and forwards the caller's settings and fetch/show requests to it.
 * The constructors differ only in defaults: fetchDelay falls back to 3000, and the skip and float
 * views fall back to null. fetchAdOnly fetches without showing, and fetchAndShowIn sets a
 * container and a flag before fetching. showAd shows into a given container. These three methods
 * are synchronized on the SplashAd instance.
 */
package com.norratra.ad.external.splash

import android.content.Context
import android.view.View
import android.view.ViewGroup

import com.norratra.ad.operation.external.AdLoaderParams
import com.norratra.ad.sdk.splash.data.SplashAdStore
import com.norratra.ad.sdk.common.report.AdEventReporter
import com.norratra.ad.sdk.splash.loader.SplashAdLoader

class SplashAd {
    /**
     * Exposed as a public Java field, so callers can reach the loader directly.
     */
    @JvmField
    val splashAdLoader: SplashAdLoader

    constructor(context: Context, skipView: View?, appId: String, posId: String,
                adListener: SplashAdListener?,
                fetchDelay: Int, floatView: View?){
        splashAdLoader = SplashAdLoader(context, skipView, appId, posId, adListener, fetchDelay, floatView)
    }

    constructor(context: Context, appId: String, posId: String, adListener: SplashAdListener?)
            : this(context, null, appId, posId, adListener, 3000, null)

    constructor(context: Context, appId: String, posId: String, adListener: SplashAdListener?,
                fetchDelay: Int)
            : this(context, null, appId, posId, adListener, fetchDelay, null)

    /**
     * Unlike the primary constructor, takes a non-null skipView, and it leaves floatView null.
     */
    constructor(context: Context, skipView: View, appId: String, posId: String,
                adListener: SplashAdListener?,
                fetchDelay: Int)
            : this(context, skipView, appId, posId, adListener, fetchDelay, null)

    //设置平台组件与顶部和左边的间距
    fun setPlatformMargin(platformTopMargin: Int, platformLeftMargin: Int){
        // Both margins are stored on the loader together in one call.
        splashAdLoader.platformTopMargin = platformTopMargin
        splashAdLoader.platformLeftMargin = platformLeftMargin
    }

    //设置广告标识
    fun setAdLogoView(adLogoView: View){
        splashAdLoader.adLogoView = adLogoView
    }

    // 以下接口当前为空实现

    //设置开屏吸底组件
    fun setFloatView(floatView: View){
    }

    //是否需要sdk内置的开屏引导按钮
    fun setNeedSplashButtonGuideView(need: Boolean){
    }

    //自定义开屏引导按钮高度
    fun setSplashButtonGuideViewHeight(height: Int){
    }

    //是否需要自定义开屏吸底企泡按钮的位置
    fun setNeedUseCustomFloatViewPosition(need: Boolean){
    }

    //是否支持自定义开屏吸底企泡透出动画
    fun setNeedUseCustomDynamicFloatView(need: Boolean){
    }

    //原生&融合广告静音按钮的移动控制的上、左边距
    fun setVolumeIconMargin(topMargin: Int, leftMargin: Int){
    }

    //静音按钮奇遇图的移动控制上、左边距
    fun setVolumeIconEasterEggMargin(topMargin: Int, leftMargin: Int){
    }

    //设置从 SDK 服务拉取的一方SSP广告用于预加载
    fun setPreloadView(view: View){
    }

    //设置从SDK服务拉取的一方SSP广告用于播放，不设置就是整屏点击
    fun setPureSkipView(pureSkipView: View){
    }

    //SDK无法请求广告时，上报原因
    fun reportNoUseSplashReason(reason: Int){
    }

    /**
     * 提前加载广告，广告拉取到后暂不展示
     */
    @Synchronized
    fun fetchAdOnly() {
        splashAdLoader.fetchAd()
    }

    /**
     * 获取广告并展示广告
     * @param container 展示开屏广告的容器
     */
    @Synchronized
    fun fetchAndShowIn(container: ViewGroup) {
        // Both fields are assigned before fetchAd is called; fetchAdOnly leaves them unchanged.
        splashAdLoader.container = container
        splashAdLoader.fetchAndShow = true
        splashAdLoader.fetchAd()
    }

    /**
     * 展示开屏广告
     * @param container 展示广告的容器
     */
    @Synchronized
    fun showAd(container: ViewGroup) {
        // Passes the container straight to the loader instead of through its container field.
        splashAdLoader.showAd(container)
    }

    /**
     * 上报白屏数据
     */
    fun reportSplashEmptyData() {
        val code = splashAdLoader.errorCode
        // Only the loader's error codes -500, -501 and -502 lead to a report, and only when
        // SplashAdStore holds ad info. The event carries that ad's posId and an empty parameter
        // map.
        if (code == -501 || code == -500 || code == -502) {
            val adInfo = SplashAdStore.getInstance().adInfo
            if (adInfo != null) {
                val params = HashMap<String, Any?>()
                AdEventReporter.instance.report(adInfo.posId, null, null, params)
            }
        }
    }

    fun setLoadAdParams(loaderParams: AdLoaderParams){
        splashAdLoader.loadAdParams = loaderParams
    }
}
