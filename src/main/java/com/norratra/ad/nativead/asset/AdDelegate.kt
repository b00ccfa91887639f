/*
 * Declares what a native ad style object provides to the host: binding media, template and click
 * views to containers, forwarding playback, exposure, scroll and visibility signals, and exposing
 * read-only ad fields such as sizes, texts, images and reward timings. Because it extends
 * AdPresenter, every implementation also carries that presenter contract. The companion factory
 * builds instances in several steps. It turns the ad's material id into a style id, may swap that
 * style for a lighter one when the JVM is low on memory, picks a concrete class for each style id,
 * and drops any instance whose isShowCloseSupported is false.
 */
package com.norratra.ad.nativead.asset

import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import com.norratra.ad.log.Logger2
import com.norratra.ad.util.MemoryUtils
import com.norratra.ad.integration.AudioContext
import com.norratra.ad.init.Params
import com.norratra.ad.e.vectorlayout.VLRenderManager
import com.norratra.ad.integration.TMEMediaOption
import com.norratra.ad.integration.TMETagMsg
import com.norratra.ad.integration.nativead.NativeAdInteractiveListener
import com.norratra.ad.integration.nativead.NativeAdInteractiveType
import com.norratra.ad.integration.nativead.NativeAdInteractiveWidget
import com.norratra.ad.integration.nativead.NativeAdType
import com.norratra.ad.integration.nativead.TMEADExtCallBack
import com.norratra.ad.integration.nativead.TMETemplateParams
import com.norratra.ad.integration.nativead.TMETimelineComponentInfo
import com.norratra.ad.loading.LoadingIndicator
import com.norratra.ad.adload.AdImage
import com.norratra.ad.ams.exposure.VideoPlayTracker
import com.norratra.ad.nativead.adload.exposure.midcard.MidcardCallback
import com.norratra.ad.nativecache.AdDownloadCallback
import com.norratra.ad.nativecache.AdEventCallback
import com.norratra.ad.init.AdEventListener
import com.norratra.ad.nativecache.AdPresenter
import com.norratra.ad.tme.render.card.AdCardDelegate
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.core.madmodel.convertSpecificationId
import java.util.ArrayList

/**
 * @brief 原生广告样式产品与广告的关联映射
 */
interface AdDelegate : AdPresenter {

    /**
     * 媒体展现容器,image or video
     */
    fun bindMediaView(
        container: ViewGroup,
        mediaOption: TMEMediaOption,
        callback: AdEventCallback
    )

    /**
     * VL 渲染容器
     */
    fun bindTemplateView(
        container: ViewGroup,
        motionLayoutData: TMETemplateParams,
        params: Params,
        callback: AdEventCallback?,
    )

    /**
     * 可点击交互区域，为空时会展示默认的交互区域
     */
    fun bindClickViews(
        container: ViewGroup,
        motionLayoutData: List<View>,
        exposeViews: List<View>?,
        params: Params?,
    )

    /**
     * Takes a non-null AdEventListener, so a caller with no listener has nothing to pass here.
     */
    fun setEventListener(listener: AdEventListener)

    /**
     * need check expo limit
     */
    fun checkExpoLimit(): Boolean

    /**
     * 获取 voice mute 展示情况
     */
    fun getVoiceMuteShow(): Boolean

    /**
     * 动态设置定制模版容器尺寸
     */
    fun changeTemplateContainerSize(width: Int, height: Int)

    /**
     * 发送 VL 作为的自定义事件
     */
    fun vlEventPost(eventId: String, params: Map<String, Any>)

    /**
     * 设置渲染 Manager
     */
    fun setDislikeListener(renderManager: VLRenderManager)

    /**
     * 设置静音
     */
    fun setMediaMute(mute: Boolean)

    /**
     * get 模版 id
     */
    fun getTemplateId(): String

    /**
     * 获取模版 widget 对象
     */
    fun getTemplateWidget(): Any?

    /**
     * 构建 adCard 对应的 adCardDelegate
     */
    fun buildAdCardCardDelegate(): AdCardDelegate?

    /**
     * 关闭广告点击事件
     */
    fun closeAction(flag: Boolean)

    /**
     * 关闭广告开关
     */
    fun enableClose(): Boolean

    /**
     * 中插 setCallback
     */
    fun setAdCallback(callback: MidcardCallback?)

    /**
     * Generic event entry point keyed by a string name. The map may be null, so implementations
     * must accept an event that has no payload.
     */
    fun onEvent(event: String, map: Map<String, Any>?)

    fun setAudioContext(context: AudioContext)

    /**
     * 封面图片
     */
    fun preloadImage(listener: ValueCallback<Boolean>)

    fun release()

    /**
     * The return type is nullable, so callers must cope with no last frame being available.
     */
    fun getVideoLastFrameBitmap(): Bitmap?

    fun getDescription(): String

    /**
     * Unlike preloadImage, this takes an explicit URL list, which may be null. The result is
     * reported later through the Boolean ValueCallback rather than returned.
     */
    fun preloadImageFromUrl(urlList: List<String>?, listener: ValueCallback<Boolean>)

    /** ---------- start 提供给业务侧  ---------*/

    /**
     * 是否为模版广告
     */
    fun isTemplateAd(): Boolean

    /**
     * 当前创意样式
     */
    fun getADType(): NativeAdType

    /**
     * 广告来源
     */
    fun getSource(): String

    fun getFirstInsertPosition(): Int

    /**
     * 获取appScore(下载广告的评分）
     */
    fun getAppScore(): Int

    fun getAppCommentNum(): Int

    /**
     * 获取appSize size,app 类型广告
     */
    fun getAppSize(): Int

    /**
     * Returned as a nullable String rather than a parsed color, so callers parse it themselves and
     * handle null.
     */
    fun getCoverColor(): String?

    /**
     * 封面图片
     */
    fun getCoverBitmap(): Bitmap?

    fun getVerifyContent(): String

    /**
     * 视频宽
     */
    fun getAdWidth(): Int

    /**
     * 视频高
     */
    fun getAdHeight(): Int

    /**
     * 广告类型，互动或者非互动
     */
    fun getInteractiveType(): NativeAdInteractiveType?

    /**
     * 获取第三方交互广告组件
     */
    fun getInteractiveWidget(type: NativeAdInteractiveType): NativeAdInteractiveWidget?

    fun getButtonText(): String?

    fun getButtonImage(): AdImage?

    fun getIconImage(): AdImage?

    fun getPodcastAdTag(): TMETagMsg?

    fun getRewardTime(): Int

    /**
     * 是否为 app 广告
     */
    fun isAppAd(): Boolean

    /**
     * 是否为互动广告(是否为经营卡广告)
     */
    fun isInteractiveAd(): Boolean

    /**
     * 是否为约定式广告
     */
    fun isContractAd(): Boolean

    fun isShowAdMark(): Boolean

    fun isTimeValid(): Boolean

    fun getFreezeImage(): AdImage?

    fun onAdExposed()

    /**
     * Listener for the interactive flows described by getInteractiveType and getInteractiveWidget.
     */
    fun setInteractiveListener(interactiveListener: NativeAdInteractiveListener)

    fun isFreeMode(): Boolean

    /**
     * Triggers a click from code, with any extra data carried as a JSON string in extJson.
     */
    fun callOnClick(extJson: String)

    /** --------------end--------------- **/

    fun isEndcardShowing(): Boolean

    fun showEndcard()

    /**
     * Both the map and its values are nullable, so implementations must tolerate a null map and
     * null entries.
     */
    fun setInteractiveParams(params: Map<String, Any?>?)


    fun getFinishedRewardText(): String?

    fun getUnfinishedRewardText(): String?

    fun getFinishedRewardToast(): String?

    // 双素材标题
    fun getRewardTitle(): String?

    // 双素材文案
    fun getRewardText(): String

    // 广告 posId
    fun getPosId(): String

    fun hideAd()

    /**
     * Sub-ad ids come as boxed Longs in a nullable array, so callers must treat null and an empty
     * array as distinct cases.
     */
    fun getSubAdList(): Array<Long>?

    fun getTitle(): String?

    fun getForecastTxt(): String?

    // 按钮引导文案
    fun getForecastBtnTxt(): String?

    // 预告视频投放时间
    fun getForecastDuration(): Int?

    //中插只展示小banner
    fun showSmallBanner(): Boolean

    //获取中插广告副标题
    fun getModuleTitle(): String?

    // 获取数字人展示时间间隔
    fun getAdInterval(): Int

    //是否展示预告文案
    fun needShowForecast(): Boolean

    //获取AD_TYPE_ADVIDEO_TAG_INFO 的 ext_json
    fun getInteractiveInfo(): Map<String, Any>

    // 是否需要自定义分层窗
    fun isVipEarningModeAd(): Boolean

    fun getClickArea(): Int

    fun getLandingPageUrl(): String

    /**
     * Nullable, unlike getClickArea, so a video click area may be absent while the general click
     * area always has an Int.
     */
    fun getVideoClickArea(): Int?

    fun pauseAd()

    fun resumeAd()

    /**
     * Midcard exposure pause and resume each take an animation flag and are separate from pauseAd
     * and resumeAd.
     */
    fun pauseMidcardExpose(animation: Boolean)

    fun resumeMidcardExpose(animation: Boolean)

    /**
     * All four texts are non-null. setCustomCloseDialog is the alternative that supplies a whole
     * View instead of texts.
     */
    fun setCloseDialogText(
        title: String,
        desc: String,
        confirmBtnText: String,
        cancelBtnText: String
    )

    fun setCustomCloseDialog(view: View)

    /**
     * Forwards the host's scroll deltas, while notifyVisibilityChanged forwards visibility, so the
     * ad receives on-screen changes without owning the scroll container.
     */
    fun notifyOnScrolled(dx: Int, dy: Int)

    fun notifyVisibilityChanged(visible: Boolean)

    fun getAdLogoText(): String?

    fun setCustomLoadingView(loadingView: LoadingIndicator?)

    fun setFeedIndex(index: Int)

    fun getImageList(): List<AdImage>

    /**
     * Like getImageTxtClickRewardTime, getSongMinLeftShowAdTime and getImageAdDisplayTime, this
     * returns a plain Int whose unit this interface does not fix.
     */
    fun getRewardDuration(): Int

    fun getImageTxtClickRewardTime(): Int

    fun getSongMinLeftShowAdTime(): Int

    fun setCommonAction(action: String, args: Any?)

    fun getImageAdDisplayTime(): Int

    /**
     * Unlike setAdCallback, which accepts null, this callback parameter is non-null.
     */
    fun setAdExtCallBack(callBack: TMEADExtCallBack)

    fun getExtra(key: String): Any?

    fun setAutoPlay(autoPlay: Boolean)

    fun setStringValue(value: String)

    /**
     * isReady and isAvailable are separate checks, and the interface does not define how they
     * relate.
     */
    fun isReady(): Boolean

    fun isAvailable(): Boolean

    /**
     * Returns a nullable java.util.ArrayList, so callers receive either a mutable list type or
     * null.
     */
    fun getTimelineComponentInfo(): ArrayList<TMETimelineComponentInfo>?

    fun getSubPosId(): String

    fun getStartPlayTime():Int

    fun getAdInfo():AdInfo

    fun getAdId(): String

    /**
     * key, max and current are all nullable, so a report may carry only some of the progress
     * values.
     */
    fun reportEvent(downloadMonitorInfo: AdDownloadCallback, key: Int?, max: Long?, current: Long?)

    fun buildMadPlayTrackHandler(): VideoPlayTracker

    /**
     * The companion is named, so the factory can be called as AdDelegate.createPresenter(...) or
     * AdDelegate.NativeAdAssetFactory.createPresenter(...).
     */
    companion object NativeAdAssetFactory {

        /**
         * Returns null in two cases: the final style id is not in the class table below, or the
         * built instance reports isShowCloseSupported as false. preview defaults to false.
         */
        fun createPresenter(adInfo: AdInfo, preview: Boolean = false): AdDelegate? {
            // adInfo.ui is nullable, so the material id may be null. Whatever
            // convertSpecificationId returns is the key used by both the downgrade table and the
            // class table.
            var stylerId =
                convertSpecificationId(adInfo.ui?.adMaterialId)
            // Preview returns before the memory downgrade and before the isShowCloseSupported
            // filter. In preview mode, every style id therefore yields a VLTemplateAdAsset and
            // never null.
            if (preview) {
                return VLTemplateAdAsset(adInfo, stylerId, true)
            }
            // newStyle starts equal to the original id, so the log below can show both values and
            // ids without a downgrade entry pass through unchanged.
            var newStyle = stylerId
            // 低内存时对部分样式降级
            if (MemoryUtils.isJvmLowMemory(adInfo.posId ?: "") && !adInfo.ui?.img.isNullOrEmpty()) {
                // The downgrade runs only when memory is low for this posId (a null posId is
                // passed as empty) and ui.img is non-empty. For example, with low memory and an
                // image, 100012 becomes 100004 and is built as BaseNativeAdAsset. Without low
                // memory, 100012 stays as it is and is built as BaseAdAsset.
                when (stylerId) {
                    "6666377482398110236" -> newStyle = "2852370657281356734"
                    "100012" -> {
                        newStyle = "100004"
                    }
                    "100008" -> {
                        // 100008 shares the 100004 target with 100012, so both end up as
                        // BaseNativeAdAsset under low memory.
                        newStyle = "100004"
                    }
                    "100015" -> {
                        // 100015 maps to 100014, which the class table builds as BaseNativeAdAsset
                        // instead of BaseAdAsset.
                        newStyle = "100014"
                    }
                    "100053" -> {
                        // 100053 and 100052 are both built as DefaultNativeAd, so this downgrade
                        // changes only the style id passed to the constructor, not the class.
                        newStyle = "100052"
                    }
                    "5357888276617270348" -> newStyle = "2891860716803883856"
                    "1777655215651063407" -> newStyle = "2891860716803883856"

                    "100029" -> newStyle = "100030"

                    "100031" -> newStyle = "100032"

                    "100028" -> newStyle = "100027"

                    "100051" -> newStyle = "100050"

                    else -> {
                        // 如果没有需要转换的，那么就按照原来的逻辑走
                    }
                }
            }
            // Logged on every non-preview call, including when no downgrade happened. In that case
            // origin and convert print the same id.
            Logger2.info(
                "MarsNativeAdAsset",
                "lowMemoryDegrade origin: $stylerId, convert: $newStyle"
            )
            // From here on, the possibly downgraded id both selects the class and is passed to its
            // constructor.
            stylerId = newStyle
            // 不支持的样式返回 null
            return when (stylerId) {
                "100003" -> VideoAdBase(adInfo, stylerId, true)
                "184" -> BaseNativeAdAsset(adInfo, stylerId, true)
                "210" -> BaseNativeAdAsset(adInfo, stylerId, true)
                "100005" -> BaseNativeAdAsset(adInfo, stylerId, true)
                "100004" -> BaseNativeAdAsset(adInfo, stylerId, true)
                "100061" -> CardNativeAd(adInfo, stylerId, false)
                "100010" -> MidcardNativeAd(adInfo, stylerId, false)
                "7622911916700137786" -> MidcardNativeAd(
                    adInfo,
                    stylerId,
                    false
                )
                "100016" -> VideoAdBase(adInfo, stylerId, true)
                "100018" -> VideoAdBase(adInfo, stylerId, true)
                "4728777409984236415" -> VideoAdBase(adInfo, stylerId, true)
                "2691224034024130917" -> VideoAdBase(adInfo, stylerId, false)
                "100019" -> VideoAdBase(adInfo, stylerId, false)
                "1927" -> FocusBannerAdAsset(adInfo, stylerId, false)
                "100009" -> FocusBannerAdAsset(adInfo, stylerId, false)
                "100017" -> BaseAdAsset(adInfo, stylerId, true)
                "100012" -> BaseAdAsset(adInfo, stylerId, true)
                "100008" -> BaseAdAsset(adInfo, stylerId, true)
                "100015" -> BaseAdAsset(adInfo, stylerId, true)
                "1777655215651063407" -> BaseAdAsset(adInfo, stylerId, true)
                "100029" -> BaseAdAsset(adInfo, stylerId, true)
                "100031" -> BaseAdAsset(adInfo, stylerId, true)
                "5357888276617270348" -> BaseAdAsset(adInfo, stylerId, true)
                "100022" -> WorldCupCardAdAsset(adInfo, stylerId, true)
                "100062" -> BaseAdAsset(adInfo, stylerId, true)
                "2891860716803883856" -> BaseNativeAdAsset(
                    adInfo,
                    stylerId,
                    true
                )
                "100036" -> BannerNativeAdAsset(adInfo, stylerId, false)
                "6797565713474147716" -> BannerNativeAdAsset(adInfo, stylerId, false)
                "100039" -> BaseNativeAdAsset(adInfo, stylerId, true)
                "100014" -> BaseNativeAdAsset(adInfo, stylerId, true)
                "6326862585576556599" -> BaseNativeAdAsset(
                    adInfo,
                    stylerId,
                    true
                )
                "100011" -> BaseNativeAdAsset(adInfo, stylerId, false)
                "100033" -> BaseNativeAdAsset(adInfo, stylerId, false)
                "100025" -> BaseNativeAdAsset(adInfo, stylerId, true)
                "100050" -> BaseNativeAdAsset(adInfo, stylerId, true)
                "100052" -> DefaultNativeAd(adInfo, stylerId, false)
                "100020" -> FeedNativeAd(adInfo, stylerId, true)
                "100053" -> DefaultNativeAd(adInfo, stylerId, false)
                "100051" -> MidcardNativeAd(adInfo, stylerId, false)
                "100028" -> MidcardNativeAd(adInfo, stylerId, false)
                "100026" -> TemplateNativeAd(adInfo, stylerId, true)
                "100055" -> FocusBannerDynamicAdAsset(adInfo, stylerId, false)
                "100030" -> BaseNativeAdAsset(adInfo, stylerId, true)
                "100032" -> BaseNativeAdAsset(adInfo, stylerId, true)
                "100027" -> BaseNativeAdAsset(adInfo, stylerId, true)
                "6666377482398110236" -> BaseAdAsset(
                    adInfo,
                    stylerId,
                    false
                )
                "8955668444758462580" -> BannerNativeAdAsset(
                    adInfo,
                    stylerId,
                    false
                )
                "2852370657281356734" -> BaseNativeAdAsset(
                    adInfo,
                    stylerId,
                    false
                )
                else -> {
                    // Unknown ids give null, and the ?. after the when then skips takeIf, so null
                    // is returned. Any instance that is built is kept only if its
                    // isShowCloseSupported is true.
                    null
                }
            }?.takeIf { it.isShowCloseSupported }
        }
    }
}
