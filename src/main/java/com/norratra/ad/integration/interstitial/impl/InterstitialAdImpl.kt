/*
 * Loads one native ad for a slot and renders it as an interstitial inside the host container.
 * loadAd stores the caller's listeners and requests ads through TMENativeAD. Its callback checks
 * the first asset's type and images, reports onAdLoad, builds an InterstitialAdConfigWrapper from
 * customConfig and that asset, then calls render. render inflates the landscape or portrait
 * layout, sizes it, fills it, binds views and media, and may start a countdown. The countdown runs
 * on a main-looper Handler that reposts itself once a second and ends in auto close and release;
 * the replay button and release stop it. The alreadyFeedbackClose flag, shared by the countdown
 * and feedbackClose, keeps the close from being reported twice.
 */
package com.norratra.ad.integration.interstitial.impl

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.tencent.qqlive.module.videoreport.collect.EventCollector
import com.norratra.ad.TMEAds
import com.norratra.ad.adapter.common.stat.MadReportEvent
import com.norratra.ad.base.widget.RoundImageView
import com.norratra.ad.core.ITmeAdImageLoadProxy
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.common.log.Logger
import com.norratra.ad.base.widget.drawable.RoundedDrawable
import com.norratra.ad.init.TmeAdsCore
import com.norratra.ad.integration.TMEMediaOption
import com.norratra.ad.integration.TMEVideoListener
import com.norratra.ad.operation.external.AdError
import com.norratra.ad.integration.interstitial.R
import com.norratra.ad.integration.interstitial.TMEInterstitialAdConfig
import com.norratra.ad.integration.interstitial.TMEInterstitialAdListener
import com.norratra.ad.integration.nativead.NativeAdType
import com.norratra.ad.integration.nativead.TMENativeAD
import com.norratra.ad.integration.nativead.TMENativeAdAsset
import com.norratra.ad.integration.nativead.TMENativeAdContainer
import com.norratra.ad.integration.nativead.TMENativeAdEventListener
import com.norratra.ad.integration.nativead.TMENativeAdEventListenerAdapter
import com.norratra.ad.integration.nativead.TMENativeAdListener
import com.norratra.ad.integration.nativead.TMENativeAdTemplate
import com.norratra.ad.util.DisplayUtils
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The constructor arguments go to IInterstitialAd and are used below as the inherited members
 * context, slotId, container and listener.
 */
class InterstitialAdImpl(context: Context, slotId: String, container: ViewGroup, listener: TMEInterstitialAdListener) : IInterstitialAd(context, slotId, container, listener) {

    init {
        TMEAds.isInitialized()
    }

    // 🎃 视频广告监听器
    private var adVideoListener: TMEVideoListener? = null
    @Volatile
    private var adAsset: TMENativeAdAsset? = null
    @Volatile
    private var released = false
    /**
     * Read in onAdLoaded to build configWrapper and in render to size the view, so setCustomConfig
     * only takes effect if it runs before the load callback.
     */
    @Volatile
    private var customConfig: TMEInterstitialAdConfig? = null
    /**
     * Null until onAdLoaded builds it; render dereferences it with !!, which is only sound because
     * onAdLoaded creates it before calling render.
     */
    @Volatile
    private var configWrapper: InterstitialAdConfigWrapper? = null
    /**
     * Sizes in pixels, fixed in render; adHeight can hold WRAP_CONTENT for a default landscape ad,
     * and that value is passed on to onViewRenderSuccess.
     */
    private var adWidth: Int = 0
    private var adHeight: Int = 0

    private var endLayout: LinearLayout? = null
    private var adEventListener: TMENativeAdEventListener? = null
    private var timeDownText: TextView? = null
    private var maskView: View? = null
    private var alreadyFeedbackClose = AtomicBoolean(false) // 是否反馈过关闭事件，避免重复上报
    private var replaying = false // 用户点击重播后置为true，倒计时不再继续

    /**
     * Each message carries the seconds left in arg1. With timeDownSecond = 5, render shows "5s"
     * and posts 4. The next ticks show 4, 3, 2 and 1, and the message holding 0 closes the ad 5
     * seconds after render.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == messageTag) {
                var remaining = msg.arg1
                // 未释放且未重播时才继续倒计时
                if (!released && !replaying) {
                    // The auto-close event is reported and the close flag is set, so a later
                    // feedbackClose won't also send ad_close; release then removes any remaining
                    // messages.
                    if (remaining <= 0) { // 倒计时到0，广告自动关闭
                        adAsset?.onMadEvent(MadReportEvent("action_auto_close"))
                        alreadyFeedbackClose.set(true)
                        listener.doClose()
                        this@InterstitialAdImpl.release()
                    } else {
                        timeDownText?.text = "${remaining}s后关闭"
                        val nextMsg = obtainMessage(messageTag)
                        // The pre-decrement stores the next second's value, so the text shown lags
                        // one step behind arg1.
                        nextMsg.arg1 = --remaining
                        sendMessageDelayed(nextMsg, 1000)
                    }
                }
            }
        }
    }

    /**
     * identityHashCode is stable for this object, so every call returns the same tag;
     * removeMessages in release and replay match only messages posted with this value.
     */
    private val messageTag: Int
        get() = MSG_TIME_DOWN + System.identityHashCode(this)

    override fun setCustomConfig(config: TMEInterstitialAdConfig) {
        customConfig = config
    }

    /**
     * The compareAndSet sends ad_close at most once per instance, and sends nothing if the
     * countdown already closed the ad.
     */
    override fun feedbackClose() {
        try {
            Logger.debug(TAG, "feedbackClose, alreadyFeedbackClose:${alreadyFeedbackClose.get()}")
            if (alreadyFeedbackClose.compareAndSet(false, true)) {
                adAsset?.onEvent("ad_close")
            }
        } catch (throwable: Throwable) {
            Logger.errorWithThrowable(TAG, "feedbackClose", throwable)
        }
    }

    /**
     * Listeners are stored before the request, so events from bindView and bindMedia reach
     * whatever was passed here.
     */
    override fun loadAd(loadAdParams: LoadAdParams?, adEventListener: TMENativeAdEventListener?, adVideoListener: TMEVideoListener?) {
        this.adEventListener = adEventListener
        this.adVideoListener = adVideoListener
        val nativeADManager = TMENativeAD(context, slotId, object : TMENativeAdListener {
            override fun onAdError(error: AdError) {
                Logger.info(TAG, "onAdError, $error")
                listener.onAdError(error.errorMsg)
            }

            override fun onAdLoaded(adList: List<TMENativeAdAsset>) {
                Logger.info(TAG, "onAdLoaded,size:${adList.size}")
                // Only the first asset is used. The empty check and the null check both report
                // through callAdError and stop before onAdLoad.
                if (adList.isEmpty()) {
                    callAdError("render fail, adList is empty")
                    return
                }
                // 获得广告对象
                adAsset = adList.firstOrNull()
                if (adAsset == null) {
                    callAdError("render fail, adAsset is null")
                    return
                }
                val type = adAsset!!.adType
                // Only the two image and two video types are accepted; any other type fails here,
                // before the host is told the ad loaded.
                if (type != NativeAdType.IMAGE_LANDSCAPE && type != NativeAdType.IMAGE_PORTRAIT && type != NativeAdType.VIDEO_LANDSCAPE && type != NativeAdType.VIDEO_PORTRAIT) {
                    callAdError("unsupported ad type: ${adAsset!!.adType}")
                    return
                }
                // 2. 校验素材是否齐全
                if ((type == NativeAdType.IMAGE_LANDSCAPE || type == NativeAdType.IMAGE_PORTRAIT) && adAsset!!.imageList.isEmpty()) {
                    Logger.warn(TAG, "verityAdAssetResource fail,${adAsset!!.adType}, no image")
                    callAdError("verityAdAssetResource fail, ad type: ${adAsset!!.adType}")
                    return
                }
                Logger.info(TAG, "onAdLoad, check success")
                // onAdLoad fires before rendering, so a host can get onAdLoad followed by
                // onAdError if render throws.
                listener.onAdLoad(adAsset!!)
                configWrapper = InterstitialAdConfigWrapper(customConfig, adAsset!!)
                // Each type maps to the pair (isLandscapeAd, hasVideo) that picks the layout and
                // decides whether media is bound.
                when (adAsset!!.adType) {
                    NativeAdType.IMAGE_LANDSCAPE -> render(adAsset!!, true, false)
                    NativeAdType.IMAGE_PORTRAIT -> render(adAsset!!, false, false)
                    NativeAdType.VIDEO_LANDSCAPE -> render(adAsset!!, true, true)
                    NativeAdType.VIDEO_PORTRAIT -> render(adAsset!!, false, true)
                    else -> callAdError("render fail, adType unsupported:${adAsset!!.adType}")
                }
            }
        })
        // The flag is set only when params are given; null params are passed through unchanged.
        loadAdParams?.putBoolean("showAdLogo",false)
        nativeADManager.loadAd(1, loadAdParams)
    }

    /**
     * Removing the countdown messages stops the handler before the asset is released; any failure
     * is logged, not rethrown.
     */
    override fun release() {
        try {
            handler.removeMessages(messageTag)
            adAsset?.release()
            Logger.info(TAG, "release")
        } catch (throwable: Throwable) {
            Logger.errorWithThrowable(TAG, "release", throwable)
        }
    }

    private fun callAdError(msg: String) {
        Logger.info(TAG, "callAdError,$msg")
        listener.onAdError(msg)
    }

    /**
     * Does all view setup, then reports onViewRenderSuccess as its last step; any throw reports
     * onAdError instead.
     */
    private fun render(adAsset: TMENativeAdAsset, isLandscapeAd: Boolean, hasVideo: Boolean) {
        Logger.info(TAG, "render start,${adAsset.adType}")
        try {
            // Everything in this block, including a missing view or a bad color string in
            // Color.parseColor, lands in the catch below, which logs and reports onAdError.
            val layoutId = if (isLandscapeAd) {
                R.layout.tme_ad_interstitial_landscape
            } else {
                R.layout.tme_ad_interstitial_portrait
            }
            // 1. 加载布局文件
            val view = LayoutInflater.from(context).inflate(layoutId, null) as TMENativeAdContainer
            // 2. findView
            timeDownText = view.findViewById(R.id.tme_ad_interstitial_time)
            val iv = view.findViewById<ImageView>(R.id.tme_ad_interstitial_img)
            val title = view.findViewById<TextView>(R.id.tme_ad_interstitial_ad_title)
            val logo = view.findViewById<RoundImageView>(R.id.tme_ad_interstitial_advertiser_icon)
            val source = view.findViewById<TextView>(R.id.tme_ad_interstitial_advertiser_name)
            val btn = view.findViewById<TextView>(R.id.tme_ad_interstitial_btn)
            val adLogo = view.findViewById<TextView>(R.id.tme_ad_interstitial_adlogo)
            adLogo?.text = adAsset.adLogoText
            btn?.tag = 1000
            val mediaLayout = view.findViewById<FrameLayout>(R.id.tme_ad_interstitial_media)
            val adRoot = view.findViewById<RelativeLayout>(R.id.tme_ad_interstitial_ad_span)
            endLayout = view.findViewById(R.id.tme_ad_end_layout)
            val endLogo: RoundImageView = view.findViewById(R.id.tme_ad_end_logo)
            val replay: View = view.findViewById(R.id.tme_ad_end_replay)
            maskView = view.findViewById(R.id.tme_ad_interstitial_ad_mask)
            mediaLayout?.visibility = if (hasVideo) View.VISIBLE else View.GONE

            // 3. 确定广告容器大小
            val customConfigWidth = customConfig?.width
            val customConfigHeight = customConfig?.height
            // Custom size is used only when both width and height are positive; otherwise both
            // come from the screen width.
            if (customConfigWidth != null && customConfigWidth > 0 && customConfigHeight != null && customConfigHeight > 0) {
                // 3.1 自定义了宽高
                adWidth = customConfigWidth
                adHeight = customConfigHeight
                Logger.info(TAG, "set custom width: $adWidth, height:$adHeight")
            } else {
                // 3.2 未自定义宽高，使用屏幕取默认宽高
                adWidth = (DisplayUtils.getScreenWidth(context) * (if (isLandscapeAd) 0.832F else 0.728F)).toInt()
                adHeight = if (isLandscapeAd) {
                    ViewGroup.LayoutParams.WRAP_CONTENT
                } else {
                    (adWidth * 1.777F).toInt()
                }
                Logger.info(TAG, "set default width: $adWidth, height:$adHeight")
            }
            // The view is added to the container before its content is filled.
            container.addView(view, ViewGroup.LayoutParams(adWidth, adHeight))
            // 4. 填充素材
            // 4.1 图片
            adAsset.imageList.firstOrNull()?.let {
                // 按不同的宽高比加载图片
                loadImage(iv, it.imageUrl, adWidth, if (!isLandscapeAd) adHeight else (adWidth * 0.561).toInt())
            }
            // 4.2 标题
            if (TextUtils.isEmpty(adAsset.description)) {
                title?.visibility = View.GONE
            } else {
                title?.text = adAsset.description
            }

            // 4.3 广告logo
            logo?.setToCircleImageView()
            // loadImage returns early on a missing icon URL, so the logo then stays empty.
            loadImage(logo, adAsset.iconImage?.imageUrl)

            // 4.4 广告商
            source?.text = adAsset.getSource()

            // 4.6 按钮
            // 4.6.1 按钮内容
            btn?.text = configWrapper!!.btnText
            // 4.6.2 按钮文字颜色
            btn?.setTextColor(Color.parseColor(configWrapper!!.btnTextColor))
            // 4.6 按钮背景
            if (null != btn) {
                btn.background = RoundedDrawable(ColorDrawable(Color.parseColor(configWrapper!!.btnColor)), floatArrayOf(25F, 25F, 25F, 25F, 25F, 25F, 25F, 25F))
            }

            // 5. 布局调整
            if (isLandscapeAd) {
                // 横版布局：调整图片、视频区域和文本区域
                iv?.layoutParams?.width = adWidth
                iv?.layoutParams?.height = (adWidth * 0.561F).toInt()
                mediaLayout?.layoutParams?.width = adWidth
                mediaLayout?.layoutParams?.height = (adWidth * 0.561F).toInt()
                adRoot?.background = ColorDrawable(Color.parseColor(configWrapper!!.landSpanBgColor))
            }

            // 6. 视频广告的结束页图标
            if (hasVideo) {
                endLogo.setToCircleImageView()
                loadImage(endLogo, adAsset.iconImage?.imageUrl)
            }
            // 7. 倒计时自动关闭
            if (configWrapper!!.isAutoClose) { // 开启了自动关闭
                val showTimeDown = configWrapper!!.isShowTimeDown && configWrapper!!.timeDownSecond > 0
                timeDownText?.visibility = if (showTimeDown) View.VISIBLE else View.GONE
                if (showTimeDown) { // 如果显示倒计时，更新一下控件text内容
                    timeDownText?.text = "${configWrapper!!.timeDownSecond}s后关闭"
                    val msg = Message.obtain()
                    msg.what = messageTag
                    // The first tick runs one second after render, so it starts from one below the
                    // value already shown.
                    msg.arg1 = configWrapper!!.timeDownSecond - 1
                    handler.sendMessageDelayed(msg, 1000)
                }
            } else {
                timeDownText?.visibility = View.GONE
            }
            // The !! make a missing logo, title or button throw into the catch.
            bindView(view, logo!!, title!!, btn!!)
            if (hasVideo) {
                // The video gets the same box as the image: 0.561 of the width for landscape, the
                // full ad height for portrait.
                val height = if (isLandscapeAd) (adWidth * 0.561F).toInt() else adHeight
                bindMedia(mediaLayout!!, adWidth, height)
            }
            // Setting replaying makes an already queued tick do nothing, and removeMessages drops
            // the rest. Nothing here resets replaying, so the countdown stays off for this
            // instance.
            replay.setOnClickListener { clickedView ->
                replaying = true
                endLayout?.visibility = View.GONE
                timeDownText?.visibility = View.GONE
                handler.removeMessages(messageTag)
                adAsset.resumeVideo()
                adAsset.onMadEvent(MadReportEvent("click", isEndCard = 8))
                EventCollector.getInstance().onViewClicked(clickedView)
            }
            // adHeight may be WRAP_CONTENT here for a default landscape ad rather than a pixel
            // height.
            listener.onViewRenderSuccess(adWidth, adHeight)
            Logger.info(TAG, "render success")
        } catch (throwable: Throwable) {
            Logger.errorWithThrowable(TAG, "render error", throwable)
            callAdError("render fail, ${throwable.message}")
        }
    }

    /**
     * Registers the logo, title, whole container and button as the ad's views, with the container
     * and button as action buttons, and forwards SDK events to adEventListener.
     */
    private fun bindView(mineView: TMENativeAdContainer, logo: ImageView, title: TextView, btn: View) {
        val nativeAdTemplate = TMENativeAdTemplate.Builder()
                .logo(logo)
                .title(title)
                .actionButtons(mineView)
                .actionButtons(btn)
                .build()
        adAsset?.bindViews(mineView, nativeAdTemplate, null, object : TMENativeAdEventListenerAdapter() {
            override fun onADShow() {
                Logger.info(TAG, "bindView, onADShow")
                adEventListener?.onADShow()
            }

            // Any ad click also closes the interstitial through doClose.
            override fun onADClick() {
                Logger.info(TAG, "bindView, onADClick")
                adEventListener?.onADClick()
                // 点击广告，广告消失
                listener?.doClose()
            }

            override fun onEndcardExpose() {
                Logger.info(TAG, "bindView, onEndcardExpose")
                adEventListener?.onEndcardExpose()
            }

            override fun onADError(error: AdError) {
                Logger.info(TAG, "bindView, onADError:$error")
                adEventListener?.onADError(error)
            }

            override fun onEndcardComplete() {
                Logger.info(TAG, "bindView, onEndcardComplete")
                adEventListener?.onEndcardComplete()
            }
        })
        endLayout?.setTag(1)
        // 为EndCard内容添加点击事件
        endLayout?.setOnClickListener {
            nativeAdTemplate.appendCardClick(it, "endcard")
            EventCollector.getInstance().onViewClicked(it)
        }
    }

    /**
     * Binds the video muted, without progress bar or SDK end or mid cards, releasing itself when
     * done; it replays automatically only when isLoopVideo is true.
     */
    private fun bindMedia(mediaLayout: ViewGroup, detailPageMediaWidth: Int, detailPageMediaHeight: Int) {
        Logger.info(TAG, "bindMedia, width: $detailPageMediaWidth, height: $detailPageMediaHeight")

        adAsset?.bindMediaView(mediaLayout, TMEMediaOption.newBuilder()
                .width(detailPageMediaWidth)// 尺寸 PX
                .height(detailPageMediaHeight)// 尺寸 PX
                .autoReplay(configWrapper?.isLoopVideo == true)
                .limitMediaClickable(false)
                .playWithAudioFocus(false)
                .videoMute(true)
                .showProgress(false)
                // 自动释放资源
                .autoRelease(true)
                .needEndcard(false)
                .needMidcard(false)
                .detailPageMute(true)
                .build(), object : TMEVideoListener {
            override fun onProgressUpdate(current: Long, duration: Long) {
                adVideoListener?.onProgressUpdate(current, duration)
            }

            override fun onVideoLoad() {
                Logger.info(TAG, "bindMediaView, onVideoLoad")
                adVideoListener?.onVideoLoad()
            }

            override fun onVideoAdStartPlay() {
                Logger.info(TAG, "bindMediaView, onVideoAdStartPlay")
                adVideoListener?.onVideoAdStartPlay()
            }

            override fun onVideoAdPaused() {
                Logger.info(TAG, "bindMediaView, onVideoAdPaused")
                adVideoListener?.onVideoAdPaused()
            }

            // The end card shows only when the video doesn't loop and isShowEndCard is true; the
            // mask goes up with it.
            override fun onVideoAdComplete() {
                Logger.info(TAG, "bindMediaView, onVideoAdComplete")
                adVideoListener?.onVideoAdComplete()
                if (configWrapper?.isLoopVideo == true) {
                    Logger.info(TAG, "showEndCard, loop video， can't end card")
                    return
                }
                if (configWrapper?.isShowEndCard != true) {
                    Logger.info(TAG, "showEndCard, config block, can't end card")
                    return
                }
                maskView?.visibility = View.VISIBLE
                endLayout?.visibility = View.VISIBLE
                // post defers the exposure report until after layout, so the end layout's measured
                // width and height are reported instead of zeros.
                endLayout?.post {
                    // 详细数据监测-落点上报
                    adAsset?.onMadEvent(MadReportEvent("expose", isEndCard = 1, width = endLayout?.width, height = endLayout?.height))
                }
            }

            override fun onVideoError(errorCode: Int, errorMsg: String) {
                Logger.info(TAG, "bindMediaView, onVideoError,errorCode:$errorCode, errorMsg:$errorMsg")
                adVideoListener?.onVideoError(errorCode, errorMsg)
            }

            override fun onVideoResume() {
                Logger.info(TAG, "bindMediaView, onVideoResume")
                adVideoListener?.onVideoResume()
            }

            override fun onVideoPlayJank() {
                Logger.info(TAG, "bindMediaView, onVideoPlayJank")
                adVideoListener?.onVideoPlayJank()
            }
        })
    }

    /**
     * Skips a null or empty URL. A target size is applied only when both width and height are
     * given; otherwise the loader uses its own sizing.
     */
    private fun loadImage(view: ImageView?, url: String?, width: Int? = null, height: Int? = null) {
        if (TextUtils.isEmpty(url)) {
            Logger.warn(TAG, "loadImage fail, url is empty")
            return
        }
        Logger.info(TAG, "loadImage,width:$width,height:$height, url:$url")
        val config = ITmeAdImageLoadProxy.Config(url!!).needReplay(false)
        if (width != null && height != null) {
            config.width(width)
            config.height(height)
        }
        config.target(view)
        val imageLoadProxy = TmeAdsCore.getImageLoader()
        // Nothing loads when the SDK has no image loader.
        imageLoadProxy?.load(context, config)
    }

    /**
     * MSG_TIME_DOWN is only the base of messageTag; each instance adds its identity hash to it.
     */
    companion object {
        const val MSG_TIME_DOWN = 900123
        const val TAG = "InterstitialAdImpl"
    }
}
