/*
 * Runs a full-screen mask ad and an optional bottom banner card with its own video, from preload
 * through display to close. preloadAd or preloadAdByJson fetches one asset and checks its type,
 * button image and valid time. It then preloads the image, and the video for video types, and
 * hands the combined result to MaskCacheCallback on the main thread; ads to show are read from
 * assetQueue. showAd peeks the queue, checks the show interval and exposure limit, and builds the
 * small-mask or full-mask view tree, then binds clicks and video and may build the banner; after
 * rendering it removes the peeked asset. callClose runs an optional exit animation and then
 * release, which either tears down the banner or marks the main mask closed and starts the banner
 * video. The class is also the banner player's controller listener, passing video events to the
 * play tracker, the end card and the host listener.
 */
package com.norratra.ad.mask

import android.animation.Animator
import android.animation.ObjectAnimator
import android.app.Application
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.PathInterpolator
import android.webkit.ValueCallback
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.norratra.ad.adapter.common.stat.MadReportEvent
import com.norratra.ad.ams.exposure.VideoPlayTracker
import com.norratra.ad.base.color.ColorUtils
import com.norratra.ad.base.widget.RoundImageView
import com.norratra.ad.env.SdkEnv
import com.norratra.ad.executor.ExecutorType
import com.norratra.ad.executor.ExecutorUtils
import com.norratra.ad.common.image.ImageLoader
import com.norratra.ad.common.log.Logger
import com.norratra.ad.common.utils.AnimUtils
import com.norratra.ad.util.DisplayUtils2
import com.norratra.ad.util.FileUtils2
import com.norratra.ad.util.Md5Utils2
import com.norratra.ad.base.widget.drawable.RoundedDrawable
import com.norratra.ad.core.ITmeAdImageLoadProxy
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.core.player.PlayerInfo
import com.norratra.ad.core.player.VideoView
import com.norratra.ad.common.media.MediaOption
import com.norratra.ad.download2.DownloadTask
import com.norratra.ad.init.TmeAdsCore
import com.norratra.ad.integration.TMEMediaOption
import com.norratra.ad.integration.TMEVideoPreloadListener
import com.norratra.ad.operation.external.AdError
import com.norratra.ad.integration.maskad.TMEMaskAdCustomViewConfig
import com.norratra.ad.integration.maskad.TMEMaskAdListener
import com.norratra.ad.integration.maskad.TMEMaskType
import com.norratra.ad.integration.maskad.impl.IMaskAd
import com.norratra.ad.integration.nativead.NativeAdType
import com.norratra.ad.integration.nativead.TMENativeAD
import com.norratra.ad.integration.nativead.TMENativeAdAsset
import com.norratra.ad.integration.nativead.TMENativeAdContainer
import com.norratra.ad.integration.nativead.TMENativeAdListener
import com.norratra.ad.integration.nativead.TMENativeAdTemplate
import com.norratra.ad.integration.nativead.TMES2SNativeAd
import com.norratra.ad.tmead.nativead.widget.ExpressMediaControllerView
import com.norratra.ad.tmead.nativead.widget.MediaView
import com.norratra.ad.common.util.view.ViewUtils
import com.norratra.ad.tme.render.card.AdCardDelegate

import java.io.File
import java.lang.ref.WeakReference
import java.util.UUID
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

import org.json.JSONObject

import tme.ad.resources.AdLayoutIds
import tme.ad.resources.AdViewIds
import tme.ad.resources.DrawableRes2

/**
 * 遮罩广告实现，含底部小卡视频播放与广告缓存
 */
class MaskAdImpl(context: Context, slotId: String, listener: TMEMaskAdListener) :
    IMaskAd(context, slotId, listener), ExpressMediaControllerView.MediaControllerListener {

    /** 遮罩广告容器 */
    lateinit var maskContainer: TMENativeAdContainer

    /**
     * The asset now on screen. showAd sets it only after a successful render, right after
     * maskContainer, and releasing the banner clears it. getOriginNativeAsset, createBannerView
     * and the end-card checks in resumeVideo, setDataSourceFromView and reportBannerVideoStop all
     * read it.
     */
    @Volatile
    var mainAsset: TMENativeAdAsset? = null
    /**
     * Created lazily by getS2SRequestParams and then kept. preloadAdByJson refuses to run until it
     * exists and reports error code 5 instead.
     */
    var s2sAd: TMES2SNativeAd? = null
    /**
     * Blocks a second preloadAd or preloadAdByJson while one is running. preloadAd sets it after
     * starting the load. Load errors, failed asset checks and every release call clear it.
     */
    var preloading = AtomicBoolean(false)
    /**
     * showAd sets this back to null and createBannerView sets it to true. callClose treats the
     * banner as hidden only while this is null and bannerRoot has no visible area on screen.
     */
    var bannerRendered: Boolean? = null
    /**
     * Preloaded ads waiting to be shown. peekAsset reads the head, removeExpiredAssets prunes it,
     * and showAd removes the asset it used. While it holds an unexpired ad, both preload paths
     * report onAdCache instead of loading.
     */
    val assetQueue = ConcurrentLinkedQueue<TMENativeAdAsset>()

    /**
     * Optional views from the host. When set, the create methods return its content view, click
     * button or close button instead of building their own, and callClose fades those views too.
     */
    @Volatile
    var customConfig: TMEMaskAdCustomViewConfig? = null
    /**
     * Rebuilt on every preloadAd from the load parameters. Each field is null when the parameters
     * are null.
     */
    var customUIInfo: CustomUIInfo? = null
    /**
     * The banner video player. addMediaView releases and replaces it, and releasing the banner
     * releases it and clears the field; after that startPlay, pauseVideo and muteVideo do nothing.
     */
    var mediaView: MediaView? = null
    /**
     * Reports starts, progress, pauses and stops of the banner video. addMediaView rebuilds it
     * from the asset, and releasing the banner drops it.
     */
    var playTrackHandler: VideoPlayTracker? = null
    /**
     * Lets onVideoStart report a start only once per data source. setDataSourceFromView sets it
     * back to true.
     */
    var firstVideoStart: Boolean = true
    /**
     * Completion and errors set it and rendering start clears it. When an end card is wanted, it
     * keeps resumeVideo from replaying a finished video.
     */
    var videoEnded = false // 底部小卡视频是否结束
    /**
     * A fresh random id for each addMediaView call, passed to MediaView as its play sequence.
     */
    var sessionId: String? = null

    /**
     * The mask's content frame, built by createContentImage or createContentLayout. showAd binds
     * the mask video into it, callClose animates it unless the host gave a content view, and
     * release sets it to null.
     */
    var contentLayout: FrameLayout? = null
    /**
     * Root of the mask view tree, built by createBaseContainer for the small mask or
     * createBannerLayout otherwise. It is reused across shows and set to null on release.
     */
    var bannerLayout: RelativeLayout? = null
    /**
     * The click image, the close button and the hint text are the overlay views that callClose
     * fades out when it animates.
     */
    var actionImageView: View? = null
    var ctaView: View? = null
    var hintTextView: View? = null
    /**
     * Banner video mute state, starting muted. createBannerView2 resets it from the asset, the
     * mute icon toggles it, and setDataSourceFromView applies it to each new source.
     */
    var muted: Boolean = true

    /**
     * Set to TYPE_MASK_MAIN on the first main close, so later main closes are ignored; showAd
     * clears it again. A banner close never sets it.
     */
    var maskType: TMEMaskType? = null

    /**
     * Present only when the asset asks for a banner end card. It receives progress and the
     * end-card report, and is dropped when the banner is released.
     */
    var endCardDelegate: AdCardDelegate? = null
    /**
     * Transparent tap area placed from the action_area_item extra. It is reused across shows and
     * registered as an action button with tag 1000.
     */
    var clickAreaView: View? = null

    /**
     * The banner layout returned by createBannerView2 inside showAd. It is passed back as the root
     * on the next build and cleared when the banner is released; onCoverClicked clicks it.
     */
    var bannerRoot: RelativeLayout? = null
    /**
     * Cancelled before a new cache-miss video play starts and when the banner is released.
     */
    var videoLoader: DownloadTask? = null
    /**
     * Local image paths whose memory-cache entries release clears; this one is the content image
     * and the next is the button image.
     */
    var bodyImagePath: String? = ""
    var buttonImagePath: String? = ""
    /**
     * Local cached path of the banner image, set when an image banner (type 0) is built.
     */
    var bannerImagePath: String = ""

    /**
     * 底部小卡是否展示中
     */
    @Volatile
    var bannerShowing = AtomicBoolean(false)

    /**
     * 遮罩主体已关闭
     */
    var maskVideoComplete: Boolean = false

    /**
     * AutoCloseHandler reads this on each tick; while it is true the countdown stops without
     * closing.
     */
    @Volatile
    var dismissed = false

    /**
     * Set when the banner layout is tapped.
     */
    var bannerClicked = false

    /**
     * Auto-close countdown on the main looper. release removes its pending messages by
     * getMessageTag.
     */
    val autoCloseHandler = AutoCloseHandler(Looper.getMainLooper())

    /**
     * Held weakly, so this object does not keep the host's callback alive. If the callback has
     * been collected, a mute tap simply skips it.
     */
    var muteCallback: WeakReference<ValueCallback<Boolean>>? = null

    /**
     * Mute toggle on the wide banner; updateMuteIcon swaps its drawable.
     */
    var muteIcon: ImageView? = null

    // 判断类型
    fun isVideoType(nativeAdType: NativeAdType?): Boolean {
        // Exactly these four types get a second preload step for the video, the tall 0.56-ratio
        // mask size and a bound video player in showAd.
        return nativeAdType == NativeAdType.VIDEO_LANDSCAPE ||
                nativeAdType == NativeAdType.VIDEO_PORTRAIT ||
                nativeAdType == NativeAdType.VIDEO_ANIM ||
                nativeAdType == NativeAdType.WIDE_MASK_VIDEO_TYPE
    }

    /**
     * The callback hears only about mute changes the user makes on the banner icon, not calls to
     * muteVideo.
     */
    override fun setOnMuteVideo(callback: ValueCallback<Boolean>) {
        muteCallback = WeakReference(callback)
    }

    override fun muteVideo(mute: Boolean) {
        // With no banner player nothing changes, not even muted or the icon.
        mediaView?.let {
            it.setMediaMute(mute)
            muted = mute
            updateMuteIcon(mute)
        }
    }

    override fun preloadAd(loadAdParams: LoadAdParams?) {
        // A preload that is already running makes this call fail with code -1; the call is not
        // queued.
        if (preloading.get()) {
            Logger.info("MaskAdImpl", "is preloading")
            listener.onAdError(AdError(-1, "is preloading"))
            return
        }
        // Expired ads are dropped first, so a stale cache cannot block a fresh load.
        removeExpiredAssets()
        if (assetQueue.size > 0) {
            Logger.info("MaskAdImpl", "has cache")
            listener.onAdCache()
            return
        }
        Logger.info("MaskAdImpl", "start preload")
        val tmeNativeAD = TMENativeAD(context, slotId, object : TMENativeAdListener {
            // Only the first ad in the list is used. It must pass checkAsset before onAdLoad is
            // reported and its media preload starts, and this path leaves preloading set.
            override fun onAdLoaded(adList: List<TMENativeAdAsset>) {
                Logger.info("MaskAdImpl", "onAdLoaded,size:${adList.size}")
                val ad = adList.firstOrNull()
                if (adList.isNotEmpty() && ad != null && checkAsset(ad)) {
                    Logger.info("MaskAdImpl", "onAdLoad, check success")
                    listener.onAdLoad(ad)
                    preloadAsset(ad)
                    return
                }
                // An empty list, a wrong type, a missing button image or an expired ad all end
                // here with code 3, and preloading is cleared.
                reportAdError("verityAdAssetResource fail", 3)
                preloading.set(false)
            }

            override fun onAdError(adError: AdError) {
                Logger.info("MaskAdImpl", "onAdError, $adError")
                listener.onAdError(adError)
                preloading.set(false)
            }
        })
        val params = loadAdParams
        // Turns the ad logo off in the caller's parameters. With null parameters this is skipped.
        params?.putBoolean("showAdLogo", false)
        // Absent float keys give 0, which the banner code treats as no override. The width entry
        // must be an Int or absent, and the end-card entry a View or absent, or the cast throws.
        customUIInfo = CustomUIInfo(
            params?.getFloat("key_mask_banner_close_button_img_width", 0f),
            params?.getFloat("key_mask_banner_close_button_radius", 0f),
            params?.get("key_mask_banner_width") as Int?,
            params?.get("key_mask_banner_end_card_view") as View?
        )
        // Requests one ad. preloading is set only after this call returns.
        tmeNativeAD.loadAd(1, loadAdParams)
        preloading.set(true)
    }

    /**
     * Accepts only the five mask types listed, and only with a button image and inside the asset's
     * valid time. A null asset fails.
     */
    fun checkAsset(asset: TMENativeAdAsset?): Boolean {
        if (asset == null) {
            return false
        }
        val adType = asset.getADType()
        return (adType == NativeAdType.SUPER_MASK_IMAGE_TYPE ||
                adType == NativeAdType.VIDEO_ANIM ||
                adType == NativeAdType.SUPER_MASK_SMALL_TYPE ||
                adType == NativeAdType.WIDE_MASK_IMAGE_TYPE ||
                adType == NativeAdType.WIDE_MASK_VIDEO_TYPE) &&
            verityAdAssetResource(asset) &&
            asset.isTimeValid()
    }

    /**
     * 校验返回广告是否有资源
     */
    private fun verityAdAssetResource(ad: TMENativeAdAsset): Boolean {
        if ((ad.getADType() == NativeAdType.IMAGE_LANDSCAPE ||
                ad.getADType() == NativeAdType.IMAGE_PORTRAIT) && ad.getImageList().isEmpty()) {
            Logger.warn("MaskAdImpl", "verityAdAssetResource fail," +
                "${ad.getADType()}, no image")
            return false
        }
        // Every accepted asset needs a non-empty String buttonImg extra. A missing extra or one of
        // another type fails the check.
        if (TextUtils.isEmpty(ad.getExtra("buttonImg") as? String)) {
            Logger.warn("MaskAdImpl", "verityAdAssetResource fail, no buttonImg")
            return false
        }
        return true
    }

    /**
     * 预加载图片素材，视频广告同时预加载视频
     */
    fun preloadAsset(ad: TMENativeAdAsset) {
        val isVideoAd = isVideoType(ad.getADType())
        // One pending step for the image, or two when the video must be cached as well. Whichever
        // callback brings the count to zero reports the combined result.
        val count = AtomicInteger(if (isVideoAd) 2 else 1)
        // Starts true and is cleared by any step that fails. The value is posted by the step that
        // brings the count to zero.
        var result = true
        // A null or false image result counts as failure.
        ad.preloadImage(ValueCallback<Boolean> {
            if (it != true) result = false
            if (count.decrementAndGet() == 0) {
                ad.bridgeCallback(result)
            }
        })
        if (isVideoAd) {
            // Example: for a video ad the image succeeds (count 2 to 1), then video caching fails,
            // so result becomes false (1 to 0) and bridgeCallback receives false. The listener
            // also hears about the video failure at once.
            ad.preloadVideo(object : TMEVideoPreloadListener {
                override fun onVideoCache() {
                    Logger.info("MaskAdImpl", "onVideoCache")
                    if (count.decrementAndGet() == 0) {
                        ad.bridgeCallback(result)
                    }
                }

                override fun onVideoCacheFailed(errorCode: Int, errorMsg: String) {
                    Logger.info("MaskAdImpl", "onVideoCacheFailed $errorCode $errorMsg")
                    listener.onVideoCacheFailed(errorCode, errorMsg)
                    result = false
                    if (count.decrementAndGet() == 0) {
                        ad.bridgeCallback(result)
                    }
                }
            })
        }
    }

    /**
     * 素材预加载结束后在主线程处理结果
     */
    fun TMENativeAdAsset.bridgeCallback(b: Boolean) {
        // Posts MaskCacheCallback to the main thread with this instance, the combined result and
        // the asset.
        ViewUtils.runOnMainThread(Runnable { MaskCacheCallback(this@MaskAdImpl, b, this).invoke() })
    }

    /**
     * Returns the oldest unexpired cached ad without removing it; showAd removes it later.
     */
    fun peekAsset(): TMENativeAdAsset? {
        removeExpiredAssets()
        return assetQueue.peek()
    }

    override fun getS2SRequestParams(adNum: Int, loadAdParams: LoadAdParams?): String? {
        // The same instance is kept, so preloadAdByJson parses the server response with the object
        // that built the request.
        if (s2sAd == null) {
            s2sAd = TMES2SNativeAd(context, slotId)
        }
        return s2sAd?.getS2SRequestParams(adNum, loadAdParams)
    }

    override fun preloadAdByJson(jsonData: String) {
        if (preloading.get()) {
            Logger.info("MaskAdImpl", "is preloading")
            listener.onAdError(AdError(-1, "is preloading"))
            return
        }
        // getS2SRequestParams must have been called first.
        if (s2sAd == null) {
            reportAdError("not call getS2SRequestParams fail", 5)
            return
        }
        removeExpiredAssets()
        if (assetQueue.size > 0) {
            Logger.info("MaskAdImpl", "has cache")
            listener.onAdCache()
            return
        }
        // Only the first parsed asset is checked. Unlike preloadAd, this path does not set
        // preloading and does not report onAdLoad before caching.
        val assets = s2sAd?.parseS2SData(jsonData)
        val ad = assets?.firstOrNull()
        if (checkAsset(ad)) {
            ad?.let { preloadAsset(it) }
        } else {
            reportAdError("verityAdAssetResource fail", 3)
            preloading.set(false)
        }
    }

    override fun getOriginNativeAsset(): TMENativeAdAsset? {
        // Prefers the ad on screen and falls back to the next cached one.
        return mainAsset ?: peekAsset()
    }

    override fun canShow(): Boolean {
        Logger.info("MaskAdImpl", "canShow mask")
        val ad = peekAsset()
        if (ad == null) {
            Logger.info("MaskAdImpl", "canShow ad null")
            return false
        } else {
            // The interval extra is in seconds, default 5, and is turned into milliseconds.
            // Example: an extra of 10 needs more than 10000 ms since the stored last show time.
            if (!checkShowInterval((ad.getExtra("splash_expo_interval") as? Int ?: 5) * 1000)) {
                Logger.info("MaskAdImpl", "canShow interval false ")
                return false
            } else if (!ad.checkExpoLimit()) {
                return true
            }
        }
        Logger.info("MaskAdImpl", "canShow limit false ")
        return false
    }

    fun removeExpiredAssets() {
        // The queue's iterator supports remove and is weakly consistent, so expired ads are
        // dropped in place without errors from concurrent changes.
        val iterator: MutableIterator<TMENativeAdAsset> = assetQueue.iterator()
        while (iterator.hasNext()) {
            if (!iterator.next().isTimeValid()) iterator.remove()
        }
    }

    /**
     * 只创建底部小卡
     */
    override fun createBannerView(): RelativeLayout? {
        // Marks a standalone banner as rendered, so callClose will not treat it as off screen. It
        // uses the shown ad with no container and no reused root, and sends no exposure report.
        bannerRendered = true
        return createBannerView2(mainAsset, null, mainAsset?.getExtra("maskBannerImg") as? String ?: "", null, false)
    }

    /**
     * 创建底部小卡
     */
    fun createBannerView2(
        asset: TMENativeAdAsset?,
        bannerContainer: TMENativeAdContainer?,
        bannerImage: String,
        bannerRootLayout: RelativeLayout?,
        autoCallClose: Boolean?
    ): RelativeLayout? {
        // Without an asset or a non-blank banner image there is no banner.
        if (asset == null || bannerImage.isBlank()) {
            return null
        }
        try {
            // Type 0 is an image banner. Any other value builds the wide banner, with video when a
            // URL is given.
            val bannerType = asset.getExtra("maskBannerType") as? Int ?: 0
            val bannerWidth: Int
            val bannerHeight: Int
            val isUseCustomLayoutParams: Boolean
            if (bannerType == 0) {
                val imgWidth = asset.getExtra("maskBannerImgWidth") as? Int ?: 686
                val imgHeight = asset.getExtra("maskBannerImgHeight") as? Int ?: 108
                Logger.info("MaskAdImpl", "renderBannerView start imgWidth $imgWidth, imgHeight $imgHeight")
                bannerWidth = DisplayUtils2.scaleWidth(686, context)
                // Example: a scaled width of 1029 with the default 686 by 108 image gives 1029 *
                // 108 / 686 = 162 px high. Integer division truncates.
                bannerHeight = bannerWidth * imgHeight / imgWidth
                isUseCustomLayoutParams = false
            } else {
                val videoWidth = asset.getExtra("maskBannerVideoWidth") as? Int ?: 686
                val videoHeight = asset.getExtra("maskBannerVideoHeight") as? Int ?: 386
                val customWidth = customUIInfo?.bannerWidth
                // The width comes from the host's custom width first, then the container's fixed
                // width, then the scaled default. Only the scaled default keeps the side margins.
                if (customWidth != null && customWidth > 0) {
                    bannerWidth = customWidth
                    isUseCustomLayoutParams = true
                } else if (bannerContainer?.layoutParams != null && bannerContainer.layoutParams.width > 0) {
                    bannerWidth = bannerContainer.layoutParams.width
                    isUseCustomLayoutParams = true
                } else {
                    bannerWidth = DisplayUtils2.scaleWidth(686, context)
                    isUseCustomLayoutParams = false
                }
                // Example: width 1029 with the default 686 by 386 video gives 1029 * 386 / 686 =
                // 579 px high.
                bannerHeight = bannerWidth * videoHeight / videoWidth
            }
            Logger.info("MaskAdImpl",
                "renderBanner width:$bannerWidth, height:$bannerHeight isUseCustomLayoutParams:$isUseCustomLayoutParams")
            // A positive closeBtnRadius rounds the banner and its close button; otherwise 4 dp is
            // used. resolveAppContext may throw, and the catch below turns that into no banner.
            val customRadius = customUIInfo?.closeBtnRadius
            val radius = if (customRadius != null && customRadius > 0) {
                customRadius
            } else {
                DisplayUtils2.dipToPx(resolveAppContext(), 4f).toFloat()
            }

            // Host-given widths get no horizontal margin; otherwise each side gets 32 scaled
            // units. The banner has no bottom margin, and bannerRootLayout is reused when given.
            val layout = createBannerLayout(bannerContainer, bannerHeight, bannerWidth, 0,
                if (isUseCustomLayoutParams) 0 else 32, bannerRootLayout)
            if (bannerType == 0) {
                // Holds the local cached copy, or an empty path when no cached file exists.
                bannerImagePath = getOriginCache(bannerImage)
                addRoundImage(bannerHeight, bannerWidth, radius, layout, bannerImagePath)
            } else {
                val bannerVideoUrl = asset.getExtra("maskBannerVideo") as? String ?: ""
                // The wide layout is inflated without a parent, so it takes the banner layout's
                // params, set to the computed banner size.
                val wideBanner = LayoutInflater.from(context).inflate(AdLayoutIds.tme_ad_banner_wide, null) as FrameLayout
                val wideLayoutParams = layout.layoutParams
                wideLayoutParams?.width = bannerWidth
                wideLayoutParams?.height = bannerHeight
                wideBanner.layoutParams = wideLayoutParams
                Logger.debug("MaskAdImpl", "bannerVideoUrl: $bannerVideoUrl")
                if (!bannerVideoUrl.isBlank()) {
                    // Only an extra value of 1 starts the banner muted. Any other value, or no
                    // extra, starts it with sound.
                    muted = (asset.getExtra("maskBannerVideoMute") as? Int) == 1
                    // If the player cannot be set up, the whole banner is dropped.
                    if (!addMediaView(asset, bannerHeight, bannerWidth, wideBanner, bannerVideoUrl, bannerImage)) {
                        return null
                    }
                    muteIcon = wideBanner.findViewById(AdViewIds.tme_ad_banner_icn_mute)
                    updateMuteIcon(muted)
                    // A tap flips the state, tells the host callback, then applies the state to
                    // the player, which also swaps the icon.
                    muteIcon?.setOnClickListener {
                        muted = !muted
                        muteCallback?.get()?.onReceiveValue(muted)
                        muteVideo(muted)
                    }
                } else {
                    // Without a video URL the image shows in the wide frame and the mute icon is
                    // hidden.
                    val bannerImgIV = wideBanner.findViewById<ImageView>(AdViewIds.tme_ad_banner_round_img)
                    wideBanner.findViewById<ImageView>(AdViewIds.tme_ad_banner_icn_mute).visibility = View.GONE
                    ImageLoader.getInstance().load(bannerImage, bannerImgIV, null, true)
                    bannerImgIV.visibility = View.VISIBLE
                }
                fillBannerInfo(wideBanner, asset)
                layout.addView(wideBanner)
            }
            // 关闭按钮只在右上、左下两个角为圆角
            val cornerRadii = floatArrayOf(0f, 0f, radius, radius, 0f, 0f, radius, radius)
            val closeBtnWidth = customUIInfo?.closeBtnWidth
            val iconSize = if (closeBtnWidth == null || closeBtnWidth <= 0) 13f else closeBtnWidth
            // Adds the banner's close button as TYPE_MASK_BANNER, so its tap closes only the
            // banner. Passing false for needCheckLp means a host close button is never used here.
            createContentView(layout, asset, cornerRadii, 10f, false, 0f, 0f, 44, 6, 10,
                iconSize, TMEMaskType.TYPE_MASK_BANNER)
            // A tap sends entity 45 in a JSON payload to the asset's click handling.
            // onCoverClicked sends video taps here as well.
            layout.setOnClickListener {
                bannerClicked = true
                val json = JSONObject()
                json.put("entity", 45)
                asset.callOnClick(json.toString())
            }
            // Only the banner built inside showAd passes true and reports its exposure here.
            if (autoCallClose == true) {
                asset.onMadEvent(MadReportEvent("expose", exposeType = 2, actionEntity = 45))
            }
            return layout
        } catch (e: Throwable) {
            // Any failure, such as a failed inflate, a missing view id or resolveAppContext
            // throwing, leaves no banner.
            Logger.errorWithThrowable("MaskAdImpl", "renderBannerView error", e)
            return null
        }
    }

    /**
     * Counts down by reposting its own message each second and closes the main mask when the count
     * runs out.
     */
    inner class AutoCloseHandler(looper: Looper) : Handler(looper) {
        // arg1 为剩余秒数，每秒递减一次，归零后自动关闭
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Only messages carrying this instance's tag are handled; release cancels by the same
            // tag.
            if (msg.what == getMessageTag()) {
                var left = msg.arg1
                if (dismissed) {
                    return
                }
                // Example: a first message with arg1 = 3 reposts 2, 1 and 0 at one-second steps.
                // The message carrying 0 reports action_auto_close and closes the main mask, about
                // 3 seconds after the first.
                if (left <= 0) {
                    mainAsset?.onMadEvent(MadReportEvent("action_auto_close"))
                    callClose(TMEMaskType.TYPE_MASK_MAIN)
                    return
                }
                val message = obtainMessage(getMessageTag())
                left--
                message.arg1 = left
                sendMessageDelayed(message, 1000L)
            }
        }
    }

    /**
     * 展示遮罩广告，并按需创建底部小卡
     */
    override fun showAd(maskContainer: TMENativeAdContainer, bannerContainer: TMENativeAdContainer?):
            Boolean {
        // The head of the cache is only peeked here, so the early returns below leave it queued.
        val ad = peekAsset()
        // Per-show state is reset so the last show's banner and close state do not carry over.
        bannerRendered = null
        maskType = null
        maskVideoComplete = false
        // The interval check runs even without an ad. An empty cache inside the interval therefore
        // reports code 7, not 4.
        if (!checkShowInterval((ad?.getExtra("splash_expo_interval") as? Int ?: 5) * 1000)) {
            reportAdError("splash interval invalid ad show failed", 7)
            return false
        }
        if (ad != null && ad.checkExpoLimit()) {
            ad.onEvent("ad_expo_limit")
            reportAdError("expo interval invalid", 7)
            return false
        }
        if (ad == null) {
            reportAdError("no cached ad show failed", 4)
            return false
        }
        // auto_close counts as on only when the extra equals the Int 1. A countdown of 0 closes at
        // once and fails the show.
        val autoClose = ad.getExtra("auto_close") == 1
        val autoCloseTime = ad.getExtra("auto_close_timedown_second") as? Int ?: 5
        if (autoClose && autoCloseTime == 0) {
            callClose(TMEMaskType.TYPE_MASK_MAIN)
            reportAdError("ad show failed autoCloseTime 0", -1)
            return false
        }
        // Example: if 1280 scales to 1920 px, a video ad is 1920 high and 1075 wide (0.56). An
        // image ad uses 648 instead, for example 972 high and 748 wide (0.77).
        val adHeight = if (isVideoType(ad.getADType())) DisplayUtils2.scaleWidth(1280, context) else DisplayUtils2.scaleWidth(648, context)
        val adWidth = if (isVideoType(ad.getADType())) (adHeight.toDouble() * 0.56).toInt() else (adHeight.toDouble() * 0.77).toInt()

        var success = false
        // The small mask builds its own bottom container, content image and action image, and
        // stays invisible until smallMaskAnim slides it in. The other types build a full-height
        // layout that is visible at once.
        if (ad.getADType() == NativeAdType.SUPER_MASK_SMALL_TYPE) {
            Logger.info("MaskAdImpl", "render start,${ad.getADType()}")
            try {
                if (HOST_APP == "kg") {
                    ColorUtils.parseColorOrNull("#80000000")?.let { maskContainer.setBackgroundColor(it) }
                    maskContainer.setOnTouchListener(MaskTouchInterceptor.instance)
                }
                val maskContainerHeight = DisplayUtils2.scaleWidth(640, context)
                // createBaseContainer takes the width before the height, so the container is 1.07
                // times wider than tall. For example, 960 high gives 1027 wide.
                createBaseContainer(
                    maskContainer,
                    (maskContainerHeight.toDouble() * 1.07).toInt(),
                    maskContainerHeight
                )
                val bannerLayoutValue = bannerLayout
                if (bannerLayoutValue == null) {
                    reportAdError("render error", 6)
                } else {
                    bannerLayoutValue.visibility = View.INVISIBLE
                    // 创建广告内容
                    val contentView = createContentLayout(bannerLayoutValue, ad)
                    // 创建关闭按钮
                    val cornerRadius = DisplayUtils2.dipToPx(resolveAppContext(), 32f).toFloat()
                    val radii = floatArrayOf(
                        cornerRadius, cornerRadius, cornerRadius, cornerRadius,
                        cornerRadius, cornerRadius, cornerRadius, cornerRadius
                    )
                    val logoTextColor = ColorUtils.parseColorOrNull("#CCFFFFFF")
                    ctaView = createContentView(bannerLayoutValue, ad, radii, 12f, false,
                        0f, 0f, 50, 0, 13, 16f, logoTextColor = logoTextColor)
                    // This listener replaces the close listener that createContentView set on the
                    // button.
                    ctaView?.setOnClickListener(MaskCloseClickListener(this))
                    // The result is stored even when null, so a missing button image clears
                    // actionImageView and fails the render.
                    actionImageView = createActionImage(bannerLayout!!, ad)
                    createSmallHintView(bannerLayout!!)
                    if (contentView != null && actionImageView != null) {
                        // The tap area from the last show is detached and reused, then placed over
                        // the content view from action_area_item.
                        clickAreaView = createButtonSpace(clickAreaView)
                        createClickArea(contentView, ad, clickAreaView!!)
                        success = true
                    } else {
                        reportAdError("render error", 6)
                        callClose(TMEMaskType.TYPE_MASK_MAIN)
                    }
                }
            } catch (e: Throwable) {
                // A thrown exception only reports code 6. Unlike a missing view, it does not close
                // the main mask.
                Logger.errorWithThrowable("MaskAdImpl", "render error", e)
                reportAdError("render error: ${e.message}", 6)
            }
        } else {
            Logger.info("MaskAdImpl", "renderMaskView start,${ad.getADType()}")
            try {
                if (HOST_APP == "kg") {
                    ColorUtils.parseColorOrNull("#80000000")?.let { maskContainer.setBackgroundColor(it) }
                    maskContainer.setOnTouchListener(MaskTouchBlocker.instance)
                }
                val maskContainerHeight = DisplayUtils2.scaleWidth(1280, context)
                // The full mask is 0.56 times as wide as it is tall, sits 199 scaled units above
                // the bottom and reuses the previous bannerLayout as its root.
                bannerLayout = createBannerLayout(maskContainer, maskContainerHeight,
                    (maskContainerHeight.toDouble() * 0.56).toInt(), 199, 0, bannerLayout)
                val bannerLayoutValue = bannerLayout
                if (bannerLayoutValue == null) {
                    reportAdError("renderMaskView error", 6)
                } else {
                    bannerLayoutValue.visibility = View.VISIBLE
                    // 创建广告内容
                    val contentView = createContentImage(bannerLayout!!, ad, adWidth, adHeight, 0f)
                    // 创建关闭按钮
                    val radius = DisplayUtils2.dipToPx(resolveAppContext(), 32f).toFloat()
                    val cornerRadius = floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius)
                    // The named arguments leave needCheckLp at true, so a host close button
                    // replaces the built one and ctaView becomes null.
                    ctaView = createContentView(bannerLayout!!, ad, cornerRadius, 13f,
                        rightMargin = 20f, topMargin = 70f, heightDp = 64, vPadding = 12, hPadding = 13,
                        iconSize = 16f)
                    actionImageView = createButton(bannerLayout!!, ad)
                    clickAreaView = createButtonSpace(clickAreaView)
                    hintTextView = createHintView(bannerLayout!!, ad)
                    if (contentView != null && actionImageView != null) {
                        bannerLayout?.let { createClickArea(it, ad, clickAreaView!!) }
                        success = true
                    } else {
                        reportAdError("renderMaskView error", 6)
                        callClose(TMEMaskType.TYPE_MASK_MAIN)
                    }
                }
            } catch (e: Throwable) {
                Logger.errorWithThrowable("MaskAdImpl", "renderMaskView error", e)
                reportAdError("renderMaskView error: ${e.message}", 6)
            }
        }
        if (success) {
            // Only a successful render stores the container and the asset. callClose and
            // smallMaskAnim need maskContainer to be set from here on.
            this.maskContainer = maskContainer
            mainAsset = ad
            // 创建底部小卡
            val bannerImg = ad.getExtra("maskBannerImg") as? String
            // The banner is built only with a container and a non-blank banner image. Its success
            // is announced on its own, as TYPE_MASK_BANNER, before the main mask.
            if (bannerContainer != null && !bannerImg.isNullOrBlank()) {
                bannerRoot = createBannerView2(ad, bannerContainer, bannerImg, bannerRoot, true)
                bannerShowing.set(bannerRoot != null)
                if (bannerShowing.get()) {
                    listener.onAdRenderSuccess(TMEMaskType.TYPE_MASK_BANNER)
                }
            } else {
                Logger.info("MaskAdImpl", "bannerContainer is null or bannerImg : $bannerImg")
            }
            val builder = TMENativeAdTemplate.Builder()
            // The tap area and the click button are both tagged 1000 and registered as action
            // buttons for bindViews.
            clickAreaView?.let {
                it.tag = 1000
                builder.actionButtons(it)
            }
            actionImageView?.let {
                it.tag = 1000
                builder.actionButtons(actionImageView!!)
            }
            // 绑定点击与事件监听
            ad.bindViews(maskContainer, builder.build(), null, MaskAdEventListener(this, ad))
            // A video ad's file must already be in the video cache, named by the md5 of its URL.
            // Otherwise the show fails with code 3 and the ad is dropped, even if the banner was
            // already announced.
            if (isVideoType(ad.getADType())) {
                val videoPath = ad.getExtra("videoResourceUrl") as? String ?: ""
                val cachePath = FileUtils2.getVideoCacheDir() +
                    File.separator + Md5Utils2.md5(videoPath)
                if (TextUtils.isEmpty(cachePath) || !FileUtils2.isFileExists(cachePath)) {
                    reportAdError("renderMaskView error no video cache", 3)
                    callClose(TMEMaskType.TYPE_MASK_MAIN)
                    assetQueue.remove(ad)
                    return false
                }
                // The video binds into contentLayout, which createContentImage leaves empty for
                // video types.
                val bindLayout = contentLayout!!
                Logger.info("MaskAdImpl", "bindMedia, width: $adWidth, height: $adHeight")
                // The player gets the computed mask size with auto-fit off, so it keeps the 0.56
                // ratio.
                ad.bindMediaView(bindLayout,
                    TMEMediaOption.newBuilder()
                        .width(adWidth)
                        .height(adHeight)
                        .autoFitAdSize(false)
                        .showProgress(false)
                        .limitMediaClickable(true)
                        .enablePlayWithCache(false).build(),
                    MaskVideoListener(this, ad, adHeight, adWidth, bindLayout))
            }
            listener.onAdRenderSuccess(TMEMaskType.TYPE_MASK_MAIN)
        }
        // The asset is consumed whether rendering worked or not.
        assetQueue.remove(ad)
        return success
    }

    override fun showMaskAnimStart() {
        // Slides the small mask in; for other types nothing is animated.
        smallMaskAnim(true, null)
    }

    /**
     * 小遮罩入场/出场动画
     */
    fun smallMaskAnim(show: Boolean, onEnd: (() -> Unit)?): Boolean {
        // Only the small mask animates. showAd sets mainAsset only right after maskContainer, so a
        // non-null value also means maskContainer is initialized.
        if (mainAsset != null && mainAsset!!.getADType() == NativeAdType.SUPER_MASK_SMALL_TYPE) {
            try {
                // Without a bannerLayout nothing animates, yet true is still returned and onEnd
                // never runs.
                bannerLayout?.let { layout ->
                    layout.visibility = View.VISIBLE
                    val interpolator = PathInterpolator(0.5f, 0f, 0.5f, 1f)
                    val objectAnimatorX = if (show) {
                        // Showing slides the layout up from one layout height below to 0, and
                        // hiding slides it back down. Example: a 960 px tall layout moves from 960
                        // to 0 over 400 ms.
                        ObjectAnimator.ofFloat(layout, "translationY", layout.height.toFloat(), 0f)
                    } else {
                        ObjectAnimator.ofFloat(layout, "translationY", 0f, layout.height.toFloat())
                    }
                    objectAnimatorX.duration = 400L
                    objectAnimatorX.addListener(object : Animator.AnimatorListener {
                        override fun onAnimationCancel(animation: Animator) {
                        }

                        override fun onAnimationEnd(animation: Animator) {
                            // onEnd follows the slide, not the fade.
                            onEnd?.invoke()
                        }

                        override fun onAnimationRepeat(animation: Animator) {
                        }

                        override fun onAnimationStart(animation: Animator) {
                        }
                    })
                    objectAnimatorX.interpolator = interpolator
                    val animation = if (show) AlphaAnimation(0f, 1f) else AlphaAnimation(1f, 0f)
                    animation.duration = 400L
                    // The container fades over the same 400 ms while its background turns
                    // translucent black.
                    maskContainer.startAnimation(animation)
                    ColorUtils.parseColorOrNull("#80000000")?.let { maskContainer.setBackgroundColor(it) }
                    objectAnimatorX.start()
                }
                return true
            } catch (e: Exception) {
                Logger.errorWithThrowable("MaskAdImpl", "smallMaskAnim error", e)
                reportAdError("anim error", 9)
                return false
            }
        }
        Logger.error("MaskAdImpl", "smallMaskAnim error ad is null or type error")
        return false
    }

    fun addAssetImage(
        data: TMENativeAdAsset,
        contentHeight: Int,
        contentWidth: Int,
        corner: Float,
        container: ViewGroup
    ): Boolean {
        // Only the first image is used, and only from the local cache. With no cached copy nothing
        // is added and false is returned; bodyImagePath is recorded either way for release.
        val imagePath = data.getImageList().let {
            if (!it.isEmpty())
                getOriginCache(it[0].getImageUrl()) else getOriginCache("")
        }
        bodyImagePath = imagePath
        if (TextUtils.isEmpty(imagePath)) {
            return false
        }
        addRoundImage(contentHeight, contentWidth, corner, container, imagePath)
        return true
    }

    fun addRoundImage(
        contentHeight: Int,
        contentWidth: Int,
        corner: Float,
        container: ViewGroup,
        path: String
    ): Boolean {
        // Always returns true. The view is added before loading ends, and MaskBannerImageCallback
        // receives the outcome with the same params, corner, path and container. Memory caching is
        // skipped, and without an image loader the view stays empty.
        val imageLayoutParams = FrameLayout.LayoutParams(contentWidth, contentHeight)
        imageLayoutParams.gravity = Gravity.CENTER
        val roundImage = RoundImageView(context)
        roundImage.layoutParams = imageLayoutParams
        roundImage.scaleType = ImageView.ScaleType.CENTER_CROP
        roundImage.setRadius(corner.toInt())
        val config = ITmeAdImageLoadProxy.Config(path).needReplay(false).skipMemoryCache(true)
            .callback(MaskBannerImageCallback<Any>(this, imageLayoutParams, corner, path, container)).target(roundImage)
        TmeAdsCore.getImageLoader()?.load(roundImage.context, config)
        container.addView(roundImage)
        return true
    }

    fun checkShowInterval(interval: Int): Boolean {
        // True when more than interval ms separate now from the stored last show time. The
        // absolute value means a stored time in the future counts too, and with no stored time the
        // gap is the whole clock value.
        return interval < kotlin.math.abs(
            System.currentTimeMillis() - MaskAdExtraStore.instance.getLong(
                MaskAdExtraStore.instance.buildKey("lastShowTime"), 0L
            )
        )
    }

    fun getOriginCache(imageUrl: String, createDir: Boolean = false): String {
        // An existing local path is returned unchanged. Otherwise the URL maps to a video cache
        // file named by its md5 when createDir is true, or to the image cache path; if that file
        // is missing too, the result is empty, and callers test for that.
        var input = imageUrl
        if (!FileUtils2.isFileExists(input)) {
            input = if (createDir) {
                FileUtils2.getVideoCacheDir() +
                    File.separator + Md5Utils2.md5(input)
            } else {
                FileUtils2.getImageCachePath(input)
            }
            if (!FileUtils2.isFileExists(input)) {
                Logger.info("MaskAdImpl", "getCachePath file not exist")
                input = ""
            }
        }
        return input
    }

    /**
     * 创建底部小卡视频
     */
    fun addMediaView(
        data: TMENativeAdAsset, contentHeight: Int, contentWidth: Int,
        container: ViewGroup, originUrl: String, localPath: String
    ): Boolean {
        try {
            // The previous player is released first, so at most one banner player exists.
            mediaView?.release()
            mediaView = null
            playTrackHandler = null
            sessionId = UUID.randomUUID().toString()
            // Autoplay is off because startPlay starts playback when the main mask is released.
            // The mute setting here is later replaced by setDataSourceFromView using muted.
            val videoViewBuilder = MediaOption.Builder().apply {
                autoPlay = false
                videoMute = true
                showProgress = false
                autoFitAdSize = false
                autoReplay = true
                coverBeforePlay = false
                enablePlayWithCache = false
            }
            val videoViewConfig = videoViewBuilder.build()

            // The player goes into the wide layout's media container at the banner size.
            val mediaViewContainer = container.findViewById<FrameLayout>(AdViewIds.tme_ad_banner_media_view_container)
            playTrackHandler = data.buildMadPlayTrackHandler()
            mediaView = MediaView(
                context,
                3,
                localPath, true, videoViewConfig,
                playSeq = sessionId!!
            )
            mediaView?.setMediaControllerListener(this)
            mediaViewContainer.addView(mediaView, contentWidth, contentHeight)
            mediaViewContainer.visibility = View.VISIBLE
            val destPath = FileUtils2.getVideoCacheDir() +
                File.separator + Md5Utils2.md5(originUrl)
            // 检查缓存来设置播放源
            if (FileUtils2.isFileExists(destPath) &&
                FileUtils2.isCompleteFileName(destPath)) {
                setDataSourceFromView(mediaView, destPath)
            } else {
                val mediaViewLocal = mediaView
                Logger.debug("MaskAdImpl", "playVideoWithCache")
                mediaViewLocal?.setOriginUrl(originUrl)
                videoLoader?.cancel()
                ExecutorUtils.execute2(ExecutorType.URGENT, VideoPlayRunnable(this, originUrl, mediaViewLocal!!))
            }
            // 处理底部小卡视频结束卡
            if ((data.getExtra("needMaskBannerEndCard") as? Int) == 1) {
                val option = TMEMediaOption.newBuilder()
                    .width(contentWidth)
                    .height(contentHeight)
                customUIInfo?.endCardView?.let { option.customEndcard(it) }
                endCardDelegate = data.buildAdCardCardDelegate()
                endCardDelegate?.let { delegate ->
                    val mediaOption = option.build()
                    delegate.getCardController().attach(container, mediaOption)
                    delegate.getEndCardController().attach(container, mediaOption)
                }
            }
            return true
        } catch (e: Throwable) {
            return false
        }
    }

    /**
     * 创建底部对齐的容器
     */
    fun createBannerLayout(
        parent: TMENativeAdContainer?,
        height: Int,
        width: Int,
        vMarginDP: Int,
        hMarginDP: Int,
        root: RelativeLayout?
    ): RelativeLayout {
        // Bottom-centred. A margin argument of 0 or less leaves that side without a margin;
        // positive values are scaled.
        val layoutParams = FrameLayout.LayoutParams(width, height)
        layoutParams.gravity = Gravity.BOTTOM or Gravity.CENTER
        if (vMarginDP > 0) {
            layoutParams.bottomMargin = DisplayUtils2.scaleWidth(vMarginDP, context)
            Logger.info("MaskAdImpl", "createBaseContainer#bottomMargin: " + layoutParams.bottomMargin)
        }
        if (hMarginDP > 0) {
            layoutParams.rightMargin = DisplayUtils2.scaleWidth(hMarginDP, context)
            layoutParams.leftMargin = layoutParams.rightMargin
        }
        Logger.debug("MaskAdImpl", "createBaseContainer $parent")
        // A passed root is reused: it is emptied, detached and re-added at index 0, beneath later
        // children. With no parent it stays detached.
        return (root ?: RelativeLayout(context)).apply {
            this.layoutParams = layoutParams
            removeAllViews()
            ViewUtils.removeFromParent(this)
            parent?.addView(this, 0)
        }
    }

    override fun pauseVideo() {
        Logger.info("MaskAdImpl", "pauseVideo")
        // Does nothing when the video is not playing.
        if (mediaView?.isPlaying() == true) {
            mediaView?.pausePlay()
        }
    }

    override fun resumeVideo() {
        Logger.info("MaskAdImpl", "resumeVideo")
        // maskVideoComplete becomes true only when the main mask is released while the banner
        // shows, so until then the banner video stays paused.
        val needShowEndCard = (mainAsset?.getExtra("needMaskBannerEndCard") as? Int) == 1
        // 结束卡展示后或遮罩未关闭时不继续播放
        if ((needShowEndCard && videoEnded)
            || !maskVideoComplete) {
            Logger.info("MaskAdImpl", "resumeVideo " +
                "needShowEndCard:$needShowEndCard, isMaskVideoComplete:$maskVideoComplete")
            return
        }
        startPlay()
    }

    override fun release(type: TMEMaskType?) {
        try {
            // Closing a shown banner tears down the asset, end card and player, so later player
            // callbacks and startPlay find nothing.
            if (bannerShowing.get() && type == TMEMaskType.TYPE_MASK_BANNER) {
                mainAsset?.release()
                bannerShowing.set(false)
                bannerRoot = null
                videoLoader?.cancel()
                endCardDelegate?.cardRelatedUI = null
                endCardDelegate = null
                mainAsset = null
                mediaView?.release() // 停止播放
                mediaView = null
                playTrackHandler = null
            } else if (!bannerShowing.get() && type == TMEMaskType.TYPE_MASK_MAIN) {
                mainAsset?.release()
            } else if (type == TMEMaskType.TYPE_MASK_MAIN) {
                maskVideoComplete = true
            }
            // The steps below run for every type, including a banner close when no banner shows.
            autoCloseHandler.removeMessages(getMessageTag())
            bodyImagePath?.let {
                TmeAdsCore.getImageLoader()?.clearMemoryCache(it)
            }
            buttonImagePath?.let {
                TmeAdsCore.getImageLoader()?.clearMemoryCache(it)
            }
            // Preloading is allowed again after any close.
            preloading.set(false)
            contentLayout = null
            bannerLayout = null
            clickAreaView = null
            // Starts the banner video when a player is left, which is the case after the main mask
            // closes over a banner.
            startPlay()
            Logger.info("MaskAdImpl", "release type:${type?.name}")
        } catch (t: Throwable) {
            Logger.errorWithThrowable("MaskAdImpl", "release", t)
        }
    }

    override fun feedbackClose(type: TMEMaskType?) {
    }

    override fun onInfoChanged(playerInfo: PlayerInfo?) {
        Logger.debug("MaskAdImpl", "onInfoChanged")
    }

    override fun onCloseButtonClicked() {
    }

    override fun onProgressUpdate(position: Int, duration: Int, progress: Int) {
        // Progress goes to the end card, the play tracker and the host listener.
        endCardDelegate?.updateProgress(null, progress, position, duration)
        playTrackHandler?.onProgress(position, duration, progress)
        listener.onBannerProgressUpdate(position, duration)
    }

    override fun onVideoReady() {
        Logger.debug("MaskAdImpl", "onVideoReady")
    }

    override fun onVideoRenderingStart() {
        Logger.debug("MaskAdImpl", "onVideoRenderingStart")
        // Rendering start means the video is playing again, so the ended state is cleared.
        videoEnded = false
        listener.onBannerVideoAdStartPlay()
    }

    override fun onVideoStart() {
        Logger.debug("MaskAdImpl", "onVideoStart")
        // A start is reported once per data source; replays of the same source are not reported
        // again.
        if (firstVideoStart) {
            playTrackHandler?.onStart(0)
            firstVideoStart = false
        }
    }

    override fun onVideoResume() {
        Logger.debug("MaskAdImpl", "onVideoResume")
        mediaView?.let {
            playTrackHandler?.onResume(it.currentPosition)
        }
        listener.onBannerVideoResume()
    }

    override fun onVideoPause() {
        Logger.debug("MaskAdImpl", "onVideoPause")
        mediaView?.let {
            // A pause reaches the tracker as a stop at the current position, with scene 45.
            playTrackHandler?.onStop(it.currentPosition, videoScene = 45)
        }
        listener.onBannerVideoAdPaused()
    }

    override fun onVideoPlayJank() {
        Logger.debug("MaskAdImpl", "onVideoPlayJank")
        listener.onBannerVideoPlayJank()
    }

    override fun onVideoStop() {
        Logger.debug("MaskAdImpl", "onVideoStop")
        mediaView?.let {
            playTrackHandler?.onStop(it.currentPosition, videoScene = 45)
        }
    }

    override fun onVideoError(errorCode: Int, msg: Int) {
        Logger.debug("MaskAdImpl", "onVideoError")
        mediaView?.let {
            // An error stops tracking with the error flag set and counts as the video ending, so
            // with an end card resumeVideo will not replay.
            playTrackHandler?.onStop(it.currentPosition, true, 45)
        }
        videoEnded = true
        listener.onBannerVideoError(errorCode, msg.toString())
    }

    override fun onVideoComplete(currentPlayType: Int) {
        Logger.debug("MaskAdImpl", "onVideoComplete")
        endCardDelegate?.let {
            // Marks the end card as shown on the banner before it is reported with entity 45.
            it.getEndCardController().endCardType = "endcard_on_banner"
        }
        // 视频播放结束触发结束卡的上报
        endCardDelegate?.reportEvent("endcard", 45)
        mediaView?.setMediaAutoPause(false)
        playTrackHandler?.onStop(currentPlayType, videoScene = 45)
        videoEnded = true
        listener.onBannerVideoAdComplete()
    }

    override fun onVideoBufferingStart() {
        Logger.debug("MaskAdImpl", "onVideoBufferingStart")
    }

    override fun onVideoBufferingEnd() {
        Logger.debug("MaskAdImpl", "onVideoBufferingEnd")
    }

    override fun onVideoViewAttached() {
        Logger.debug("MaskAdImpl", "onVideoViewAttached")
    }

    override fun onVideoViewDetached() {
    }

    override fun onUpdateVolumeOnOff(isMute: Boolean) {
    }

    override fun onCoverClicked(view: View) {
        // When bannerRoot holds the banner built in showAd, a cover tap runs its click listener
        // and reports entity 45.
        bannerRoot?.callOnClick()
    }

    override fun onCoverLongClicked(view: View) {
    }

    override fun onEnterFSButtonClicked() {
        Logger.debug("MaskAdImpl", "onEnterFSButtonClicked")
    }

    override fun onADButtonClicked() {
        Logger.debug("MaskAdImpl", "onADButtonClicked")
    }

    override fun onReplayButtonClicked() {
        Logger.debug("MaskAdImpl", "onReplayButtonClicked")
    }

    override fun onVideoRelease() {
        Logger.debug("MaskAdImpl", "onVideoRelease")
    }

    override fun updateDownloadPlayProgress(position: Int) {
    }

    /**
     * 播放底部小卡视频
     */
    fun startPlay() {
        Logger.info("MaskAdImpl", "bannerMediaPlay")
        // Marks the player visible and clears any developer pause before playing, so a video
        // paused earlier can start. With no player all three calls are skipped.
        mediaView?.notifyVisibilityChanged(true, 0)
        mediaView?.pausedByDeveloper(false)
        mediaView?.play()
    }

    /**
     * 设置播放源
     */
    fun setDataSourceFromView(view: MediaView?, path: String) {
        Logger.debug("MaskAdImpl", "playVideo")
        // Auto replay is off when an end card is wanted, so the video can end and show it.
        val needEndCard = (mainAsset?.getExtra("needMaskBannerEndCard") as? Int) == 1
        view?.setDataSource(path)
        view?.setScaleType(VideoView.ScaleType.CENTER_INSIDE)
        view?.setMediaAutoReplay(!needEndCard)
        view?.setMediaMute(muted)
        // Autoplay stays off; startPlay begins playback.
        view?.setMediaAutoPlay(false)
        view?.setPauseAfterLossAudioFocus(false)
        // The next onVideoStart will report a start again.
        firstVideoStart = true
    }

    /**
     * 关闭遮罩或底部小卡，必要时先执行退场动画
     */
    fun callClose(type: TMEMaskType) {
        // After the first main close in a show, further main closes are ignored. Banner closes
        // always go through, because maskType never holds TYPE_MASK_BANNER.
        if (type == maskType) {
            return
        }
        if (type == TMEMaskType.TYPE_MASK_MAIN) {
            maskType = TMEMaskType.TYPE_MASK_MAIN
        }
        try {
            val rect = Rect()
            // The banner counts as hidden only if no standalone banner was rendered and bannerRoot
            // is null or has no visible area.
            val bannerInvisible = bannerRendered == null && bannerRoot?.getGlobalVisibleRect(rect) != true
            // The exit animation runs only when the main mask closes while a visible banner shows;
            // every other close skips it.
            val skipAnimation = !bannerShowing.get() || type == TMEMaskType.TYPE_MASK_BANNER || bannerInvisible
            Logger.info("MaskAdImpl",
                "callClose skipAnimation $skipAnimation ${!bannerShowing.get()} " +
                    "${type == TMEMaskType.TYPE_MASK_BANNER} $bannerInvisible")
            var interpolator: PathInterpolator? = null
            if (!skipAnimation) {
                // The overlay views fade from half opacity to none over 200 ms and stay faded. The
                // container and its parent's root view lose their backgrounds.
                val animation = AlphaAnimation(0.5f, 0f)
                animation.duration = 200L
                animation.fillAfter = true
                ctaView?.startAnimation(animation)
                actionImageView?.startAnimation(animation)
                hintTextView?.startAnimation(animation)
                customConfig?.getCloseBtn()?.startAnimation(animation)
                customConfig?.getClickBtn()?.startAnimation(animation)
                // A container without a parent makes the cast below throw, and the catch then
                // closes without animation.
                maskContainer.setBackgroundColor(0)
                (maskContainer.parent as ViewGroup).rootView?.setBackgroundColor(0)
                interpolator = PathInterpolator(0.91f, 0f, 0.67f, 1f)
            }
            // The banner video stop is reported before any animation starts.
            reportBannerVideoStop(type)
            // A host content view is animated in place of contentLayout.
            val contentView = customConfig?.getContentView() ?: contentLayout
            // The 440 ms animation's end callback tells the host the close type and then calls
            // release, in that order.
            AnimUtils.closeAnim(contentView, bannerRoot, 440L, skipAnim = skipAnimation, interpolator = interpolator) {
                Logger.info("MaskAdImpl", "animate end")
                listener.onCloseAd(type)
                release(type)
            }
        } catch (e: Throwable) {
            // If anything fails, the close still reaches the listener and release.
            listener.onCloseAd(type)
            release(type)
        }
    }

    /**
     * 关闭底部小卡时上报视频停止播放
     */
    fun reportBannerVideoStop(type: TMEMaskType) {
        // Reports a stop only when a shown banner closes after the main mask closed, while the
        // video is playing, and not after an end card has been reached.
        if (bannerShowing.get() && type == TMEMaskType.TYPE_MASK_BANNER) {
            val needEndCard = (mainAsset?.getExtra("needMaskBannerEndCard") as? Int) == 1
            if ((!needEndCard || !videoEnded) && maskVideoComplete) {
                if (mediaView?.isPlaying() == true) {
                    mediaView?.let {
                        playTrackHandler?.onStop(it.currentPosition, videoScene = 45)
                    }
                }
            }
        }
    }

    fun reportAdError(msg: String, code: Int) {
        // Logs and passes the code to the host. The codes used in this class are 3, 4, 5, 6, 7, 9
        // and -1.
        Logger.info("MaskAdImpl", "callAdError,$msg")
        listener.onAdError(AdError(code, msg))
    }

    fun updateMuteIcon(mute: Boolean) {
        // Picks the mute or unmute drawable from a set chosen by HOST_APP. Without a mute icon
        // nothing happens.
        muteIcon?.setImageResource(
            if (HOST_APP == "kugou") {
                if (mute) DrawableRes2.tme_ad_icn_mute_kugoo
                else DrawableRes2.tme_ad_icn_unmute_kugoo
            } else {
                if (mute) DrawableRes2.tme_ad_icn_mute
                else DrawableRes2.tme_ad_icn_unmute
            })
    }

    /**
     * 获取应用 Context，SDK 未保存时通过反射取当前 Application
     */
    private fun resolveAppContext(): Context {
        // Tries the SDK context first, then the stored application, then reflection.
        TmeAdsCore.context?.let { return it }
        try {
            SdkEnv.application?.let { return it }
            // ActivityThread.currentApplication is a hidden platform method reached by reflection.
            // Its result is stored in SdkEnv, so later calls skip the reflection.
            val currentApplicationMethod = Class.forName("android.app.ActivityThread")
                .getDeclaredMethod("currentApplication")
            currentApplicationMethod.isAccessible = true
            val application = currentApplicationMethod.invoke(null)
            Log.i("UniSDK_SdkEnv", "getContext from invoke $application")
            SdkEnv.application = application as Application
            return application
        } catch (e: Throwable) {
            // Any failure, including a null result failing the Application cast, becomes
            // IllegalStateException. showAd and createBannerView2 catch it as a render failure.
            throw IllegalStateException("sdk not init. context is null")
        }
    }

    /**
     * Host overrides read by createBannerView2. closeBtnWidth sets the banner close icon size in
     * dp, closeBtnRadius rounds the banner and its close button, bannerWidth fixes the wide banner
     * width and endCardView replaces the end card. A number of 0 or less counts as unset.
     */
    data class CustomUIInfo(
        /** 关闭按钮宽度，单位dp */
        val closeBtnWidth: Float?,
        /** 关闭按钮圆角大小 */
        val closeBtnRadius: Float?,
        /** 底部小卡宽度 */
        val bannerWidth: Int?,
        /** 自定义结束卡视图 */
        val endCardView: View?
    )

    /**
     * 创建点击提示文字
     */
    fun createHintView(bannerRoot: RelativeLayout, ad: TMENativeAdAsset): View {
        val hintLayoutParams = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        /**
         * Video masks put the hint 94 scaled units above the bottom. Image masks put it 10 units
         * below the click button, found by its view id.
         */
        hintLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
        if (isVideoType(ad.getADType())) {
            hintLayoutParams.bottomMargin = DisplayUtils2.scaleWidth(94, context)
            contentLayout?.let { hintLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, it.id) }
        } else {
            hintLayoutParams.addRule(RelativeLayout.BELOW, AdViewIds.tme_ad_mask_button)
            hintLayoutParams.topMargin = DisplayUtils2.scaleWidth(10, context)
        }
        val hintText = TextView(context)
        ViewUtils.removeFromParent(hintText)
        hintText.text = "点击上方按钮/素材跳转详情页或第三方应用"
        hintText.setTextColor(Color.WHITE)
        hintText.maxLines = 1
        hintText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
        hintText.layoutParams = hintLayoutParams

        bannerRoot.addView(hintText)
        return hintText
    }

    /**
     * 创建小遮罩底部的点击提示文字
     */
    fun createSmallHintView(bannerRoot: RelativeLayout): View? {
        // One hint view is reused across shows and detached before it is added again.
        if (hintTextView == null) {
            hintTextView = TextView(context)
        }
        hintTextView?.let { ViewUtils.removeFromParent(it) }
        (hintTextView as? TextView)?.let { hintText ->
            hintText.text = "点击上方按钮/素材跳转详情页或第三方应用"
            hintText.setTextColor(Color.WHITE)
            ColorUtils.parseColorOrNull("#4D000000")?.let { hintText.setShadowLayer(6f, 0f, 0f, it) }
            // When this colour parses it replaces the plain white set above, giving translucent
            // white text over a soft dark shadow.
            ColorUtils.parseColorOrNull("#B3FFFFFF")?.let { hintText.setTextColor(it) }
            hintText.maxLines = 1
            hintText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            val hintLayoutParams = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            hintLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
            hintLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            // The hint sits 55 scaled units above the container bottom.
            hintLayoutParams.bottomMargin = DisplayUtils2.scaleWidth(55, context)
            hintText.layoutParams = hintLayoutParams
            bannerRoot.addView(hintText)
        }
        return hintTextView
    }

    /**
     * 创建点击按钮，按钮图加载失败时关闭广告
     */
    fun createButton(bannerRoot: RelativeLayout, data: TMENativeAdAsset): View? {
        // A host click button is returned as it is, with no layout params and without being added
        // to the tree.
        customConfig?.getClickBtn()?.let {
            return it
        }

        buttonImagePath = getOriginCache(data.getExtra("buttonImg") as? String ?: "")
        // With no cached button image there is no button, and the render fails.
        if (TextUtils.isEmpty(buttonImagePath)) {
            return null
        }
        val buttonHeight: Int = DisplayUtils2.scaleWidth(160, context)
        // Example: 160 scaled to 240 px gives a 750 by 240 button (3.125 to 1).
        val buttonLayoutParams = RelativeLayout.LayoutParams(
            (buttonHeight.toDouble() * 3.125).toInt(),
            buttonHeight
        )
        buttonLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)

        // Video masks put the button 138 scaled units from the bottom. Image masks put it 20 units
        // below contentLayout.
        if (isVideoType(data.getADType())) {
            buttonLayoutParams.bottomMargin = DisplayUtils2.scaleWidth(138, context)
            contentLayout?.let { buttonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, it.id) }
        } else {
            buttonLayoutParams.topMargin = DisplayUtils2.scaleWidth(20, context)
            contentLayout?.let { buttonLayoutParams.addRule(RelativeLayout.BELOW, it.id) }
        }
        val button = ImageView(context)
        ViewUtils.removeFromParent(button)
        button.scaleType = ImageView.ScaleType.FIT_XY
        button.layoutParams = buttonLayoutParams
        button.id = AdViewIds.tme_ad_mask_button
        val config = ITmeAdImageLoadProxy.Config(buttonImagePath).needReplay(false).skipMemoryCache(true)
            .callback(ValueCallback<Any?> { result ->
                if (result == null) {
                    listener.onCloseAd(TMEMaskType.TYPE_MASK_BANNER)
                    listener.onCloseAd(TMEMaskType.TYPE_MASK_MAIN)
                    release(TMEMaskType.TYPE_MASK_BANNER)
                }
            }).target(button)
        TmeAdsCore.getImageLoader()?.load(button.context, config)
        bannerRoot.addView(button)
        return button
    }

    /**
     * 创建关闭按钮（广告标识文字 + 关闭图标）
     */
    fun createContentView(
        bannerRoot: RelativeLayout,
        adData: TMENativeAdAsset,
        radians: FloatArray,
        logSize: Float,
        needCheckLp: Boolean = true,
        rightMargin: Float,
        topMargin: Float,
        heightDp: Int,
        vPadding: Int,
        hPadding: Int,
        iconSize: Float,
        type: TMEMaskType = TMEMaskType.TYPE_MASK_MAIN,
        logoTextColor: Int? = null
    ): View? {
        // A host close button is wired to close this type only when needCheckLp is true. Then no
        // view is built and null is returned.
        if (needCheckLp && customConfig?.getCloseBtn() != null) {
            customConfig?.getCloseBtn()?.setOnClickListener {
                listener.onAdClickClose(type)
                this.callClose(type)
            }
            return null
        }
        val padding = DisplayUtils2.scaleWidth(vPadding, context)
        val paddingHorizontal = DisplayUtils2.scaleWidth(hPadding, context)

        val backgroundColor = Color.parseColor("#4D000000")
        val background = RoundedDrawable(
            ColorDrawable(backgroundColor),
            radians
        )
        val height: Int = DisplayUtils2.scaleWidth(heightDp, context)

        // Wrap-content width and a fixed scaled height, pinned to the top right with margins given
        // in dp.
        val layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            height).apply {
            this.rightMargin = DisplayUtils2.dipToPx(context, rightMargin)
            this.topMargin = DisplayUtils2.dipToPx(context, topMargin)
            addRule(RelativeLayout.ALIGN_PARENT_TOP)
            addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        }

        val linerLayout = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            setPadding(paddingHorizontal, padding, paddingHorizontal, padding)
            this.background = background
            this.layoutParams = layoutParams
            removeAllViews()
            ViewUtils.removeFromParent(this)
            // A tap first reports the close click for this type and then closes it.
            setOnClickListener {
                listener.onAdClickClose(type)
                this@MaskAdImpl.callClose(type)
            }
        }

        val adLogoText = adData.getAdLogoText()
        if (!TextUtils.isEmpty(adLogoText)) {
            // -1 as a colour int is opaque white, the default when no logo colour is passed.
            val textColor = logoTextColor ?: -1
            val adLogoTextLayoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT).apply {
                this.rightMargin = DisplayUtils2.dipToPx(resolveAppContext(), 2f)
                leftMargin = DisplayUtils2.dipToPx(resolveAppContext(), 4f)
                gravity = Gravity.CENTER_VERTICAL
            }
            val logoText = TextView(context).apply {
                text = adLogoText ?: ""
                maxLines = 1
                ellipsize = TextUtils.TruncateAt.END
                // The logo text stays on one line of at most 8 ems and is cut with an ellipsis.
                maxEms = 8
                gravity = Gravity.CENTER
                this.layoutParams = adLogoTextLayoutParams
            }
            logoText.setTextColor(textColor)
            logoText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, logSize)

            linerLayout.addView(logoText)
        }

        // The close icon is square, iconSize dp on each side.
        val iconWidth = DisplayUtils2.dipToPx(resolveAppContext(), iconSize)
        val iconHeight = DisplayUtils2.dipToPx(resolveAppContext(), iconSize)

        linerLayout.addView(ImageView(context).apply {
            scaleType = ImageView.ScaleType.FIT_XY
            this.layoutParams = LinearLayout.LayoutParams(iconWidth, iconHeight).apply {
                gravity = Gravity.CENTER_VERTICAL
            }
            setImageResource(DrawableRes2.tme_ad_mask_ad_close)
        })

        bannerRoot.addView(linerLayout)
        Logger.debug("MaskAdImpl", "createBaseContainer $bannerRoot")
        return linerLayout
    }

    /**
     * 根据 action_area_item 配置添加可点击区域
     */
    fun createClickArea(bannerRoot: ViewGroup, data: TMENativeAdAsset, buttonSpace: View?): Boolean {
        // The caller's view is reused after it is detached; otherwise a new plain view is made.
        val areaView = createButtonSpace(buttonSpace)

        val attachExpression = data.getExtra("action_area_item") as? String ?: ""
        // Without an action_area_item extra there is no tap area, and the asset is told so.
        if (attachExpression.isEmpty()) {
            data.setClickArea(false)
            return false
        }
        try {
            val attachExpressionJson = JSONObject(attachExpression)
            // Only areaType 6 creates the area. getInt throws on a missing key, and the catch
            // below handles that.
            val isClickArea = attachExpressionJson.getInt("areaType") == 6
            if (!isClickArea) {
                data.setClickArea(false)
                Logger.info("MaskAdImpl", "createClickArea $isClickArea return")
                return false
            }
            val marginTop = attachExpressionJson.getInt("marginTop")
            val marginLeft = attachExpressionJson.getInt("marginLeft")
            val marginRight = attachExpressionJson.getInt("marginRight")
            val marginBottom = attachExpressionJson.getInt("marginBottom")

            Logger.info(
                "MaskAdImpl",
                "createClickArea l:${marginLeft} t:${marginTop} r:${marginRight} b:${marginBottom}"
            )

            // The area fills the parent minus the four margins, which are used as raw pixels. It
            // goes in at index 0, beneath the other children.
            val areaLayoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            areaLayoutParams.topMargin = marginTop
            areaLayoutParams.leftMargin = marginLeft
            areaLayoutParams.rightMargin = marginRight
            areaLayoutParams.bottomMargin = marginBottom
            areaView.layoutParams = areaLayoutParams
            bannerRoot.addView(areaView, 0)
        } catch (ex: Exception) {
            Logger.errorWithThrowable("MaskAdImpl", "createClickArea error", ex)
        }
        return true
    }

    fun createButtonSpace(buttonSpace: View?): View {
        // Reusing the caller's view keeps one tap area across shows. It is detached first, so it
        // can be added again.
        if (buttonSpace != null) {
            ViewUtils.removeFromParent(buttonSpace)
            return buttonSpace
        }
        return View(context)
    }

    fun getMessageTag(): Int {
        // Tied to this object's identity, so posting and release's removeMessages use the same
        // what value.
        return System.identityHashCode(this) + 900123
    }

    /**
     * 创建遮罩内容区域，非视频广告填充图片
     */
    fun createContentImage(
        bannerRoot: RelativeLayout,
        adData: TMENativeAdAsset,
        width: Int,
        height: Int,
        corner: Float
    ): ViewGroup? {
        // 自定义
        customConfig?.getContentView()?.let {
            // A host content view is returned as it is. contentLayout is left unchanged, and the
            // host view is not added to bannerRoot.
            return it
        }

        val containerLayoutParams = RelativeLayout.LayoutParams(
            width,
            height
        )

        containerLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
        // A new frame on every call, centred in bannerRoot, with the id that the hint and button
        // rules refer to.
        contentLayout = FrameLayout(context).apply {
            id = AdViewIds.tme_ad_mask_content
            layoutParams = containerLayoutParams
            removeAllViews()
            ViewUtils.removeFromParent(this)
            visibility = View.VISIBLE
        }

        // Video types keep the frame empty for bindMediaView. Image types need a cached image, or
        // null is returned and the frame is not added.
        if (!isVideoType(adData.getADType())) {
            if (!addAssetImage(adData, height, width, corner, contentLayout!!)) {
                Logger.info("MaskAdImpl", "getContentView img is empty")
                return null
            }
        }
        bannerRoot.addView(contentLayout)
        return contentLayout
    }

    /**
     * 创建小遮罩的内容图片
     */
    fun createContentLayout(bannerRoot: RelativeLayout, adData: TMENativeAdAsset): ViewGroup? {
        customConfig?.getContentView()?.let {
            return it
        }
        // The frame is reused across shows; it is resized, emptied and detached before use.
        if (contentLayout == null) {
            contentLayout = FrameLayout(context)
        }
        val contentHeight = DisplayUtils2.scaleWidth(580, context)
        // Example: 580 scaled to 870 px gives a 1026 by 870 frame (1.18 to 1), aligned to the
        // bottom.
        val contentLayoutParams = RelativeLayout.LayoutParams((contentHeight.toDouble() * 1.18).toInt(), contentHeight)
        contentLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        contentLayout?.layoutParams = contentLayoutParams
        contentLayout?.removeAllViews()
        contentLayout?.let { ViewUtils.removeFromParent(it) }

        val imageView = ImageView(context)
        imageView.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        imageView.scaleType = ImageView.ScaleType.FIT_XY
        // Only the first image is used, from the local cache. If there is no cached copy, null is
        // returned after the frame was already emptied.
        val imagePath = getOriginCache(
            if (!adData.getImageList().isEmpty()) adData.getImageList()[0].getImageUrl() else ""
        )
        bodyImagePath = imagePath
        val success: Boolean
        if (TextUtils.isEmpty(imagePath) || imagePath.isEmpty()) {
            success = false
        } else {
            val config = ITmeAdImageLoadProxy.Config(imagePath).needReplay(false)
                .skipMemoryCache(true).target(imageView)
            TmeAdsCore.getImageLoader()?.load(context, config)
            contentLayout?.addView(imageView)
            success = true
        }
        if (!success) {
            Logger.info("MaskAdImpl", "getContentView img is empty")
            return null
        }
        bannerRoot.addView(contentLayout)
        // The id is set once the frame is added; createActionImage then uses it in its layout
        // rule.
        contentLayout?.id = AdViewIds.tme_ad_mask_content
        return contentLayout
    }

    /**
     * 创建小遮罩的点击按钮
     */
    fun createActionImage(bannerRoot: RelativeLayout, data: TMENativeAdAsset): View? {
        customConfig?.getClickBtn()?.let {
            return it
        }

        // One action view is reused across shows and detached before it is configured again.
        if (actionImageView == null) {
            actionImageView = ImageView(context)
        }
        actionImageView?.let { ViewUtils.removeFromParent(it) }

        (actionImageView as? ImageView)?.let { action ->
            action.scaleType = ImageView.ScaleType.FIT_XY
            val contentHeightDP: Int = DisplayUtils2.scaleWidth(80, context)
            // Example: 80 scaled to 120 px gives a 765 by 120 image (6.375 to 1), placed 109
            // scaled units above the bottom.
            val contentWidthDP = (contentHeightDP.toDouble() * 6.375).toInt()
            val buttonLayoutParams = RelativeLayout.LayoutParams(contentWidthDP, contentHeightDP)
            buttonLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)

            buttonLayoutParams.bottomMargin = DisplayUtils2.scaleWidth(109, context)
            contentLayout?.let { buttonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, it.id) }
            action.layoutParams = buttonLayoutParams

            buttonImagePath = getOriginCache(data.getExtra("buttonImg") as? String ?: "")
            // With no cached button image null is returned, and showAd stores that null in
            // actionImageView.
            if (TextUtils.isEmpty(buttonImagePath)) {
                return null
            }
            val config = ITmeAdImageLoadProxy.Config(buttonImagePath).needReplay(false)
                .skipMemoryCache(true).target(action)
            TmeAdsCore.getImageLoader()?.load(context, config)
            bannerRoot.addView(action)
            action.id = AdViewIds.tme_ad_mask_button
        }
        return actionImageView
    }

    /**
     * 创建小遮罩的底部容器
     */
    fun createBaseContainer(containRoot: TMENativeAdContainer, width: Int, height: Int) {
        // Reuses one bannerLayout. It is bottom-centred 80 scaled units up, emptied, detached and
        // inserted at index 0 of the mask container.
        if (bannerLayout == null) {
            bannerLayout = RelativeLayout(context)
        }
        val baseLayoutParams = FrameLayout.LayoutParams(
            width, height
        )
        baseLayoutParams.gravity = Gravity.BOTTOM or Gravity.CENTER

        baseLayoutParams.bottomMargin =
            DisplayUtils2.scaleWidth(80, context)

        bannerLayout?.layoutParams = baseLayoutParams

        bannerLayout?.removeAllViews()
        bannerLayout?.let { ViewUtils.removeFromParent(it) }
        containRoot.addView(bannerLayout, 0)
    }

    /**
     * 小卡信息填充
     */
    fun fillBannerInfo(
        bannerRoot: ViewGroup,
        data: TMENativeAdAsset
    ) {
        // Sets the description text and, when an icon exists, loads it into the logo view, made
        // circular for one HOST_APP value.
        val logo = data.getIconImage()
        val desc = data.getDescription()
        Logger.debug(
            "MaskAdImpl",
            "logo:${logo?.getImageUrl()} desc:$desc"
        )
        bannerRoot.findViewById<TextView>(AdViewIds.tme_ad_banner_advertiser_desc).text = desc
        logo?.let {
            val logoView = bannerRoot.findViewById<RoundImageView>(AdViewIds.tme_ad_banner_advertiser_logo)
            if (HOST_APP == "kugou") {
                logoView.setToCircleImageView()
            }
            ImageLoader.getInstance().load(logo.getImageUrl(), logoView)
        }
    }

    override fun setCustomViewConfig(config: TMEMaskAdCustomViewConfig) {
        // The create methods read this when they build views and callClose reads it when closing,
        // so it must be set before showAd to replace the built views.
        customConfig = config
    }

    /**
     * HOST_APP is compared with fixed values to choose the container background, touch handling,
     * mute icons and logo shape.
     */
    companion object {
        /** 宿主应用标识 */
        private const val HOST_APP = "duanju"
    }
}
