/*
 * Shows a native ad inside a chapter lock screen and turns a timed visit to the ad into an unlock
 * reward. updateContent stores the lock info, asset and callback, then bindAd renders the media
 * (portrait image or video), fills the text and binds the click views, and setData picks the lock
 * wording. A click recorded by the ad listener is checked on the next onResume against unlockDelay
 * before onReward is sent to the weakly held callback. Focus changes, pauseAd and releaseAd drive
 * the asset's video playback and release. Most methods first ask SwordProxy, and return early when
 * it reports the call as supported.
 */
package cn.zenrevik.tingshu.sv.business.ad.novel.widget

import ad.AdLayoutIds
import ad.AdViewIds
import adevent.AdEventCallback
import adinsert.AdBridge3
import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import cn.zenrevik.tingshu.sv.component.service.account.AccountService
import com.tencent.component.utils.LogUtil
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.norratra.ad.integration.TMEMediaOption
import com.norratra.ad.integration.TMEVideoListener
import com.norratra.ad.operation.external.AdError
import com.norratra.ad.integration.nativead.NativeAdType
import com.norratra.ad.integration.nativead.TMENativeAdAsset
import com.norratra.ad.integration.nativead.TMENativeAdContainer
import com.norratra.ad.integration.nativead.TMENativeAdEventListenerAdapter
import com.norratra.ad.integration.nativead.TMENativeAdTemplate
import kk.design.KKImageView
import kk.design.KKTextView
import com.lordaren.modular.common.base.util.ToastUtil
import java.lang.ref.WeakReference

class NovelAdLockContainerLayout : FrameLayout {

    private val adContainer: TMENativeAdContainer
    private val emptyLayout: View
    private val contentLayout: View

    private val adMediaView: FrameLayout
    private val adTitle: KKTextView
    private val adDesc: KKTextView
    private val watchAdButton: KKTextView
    private val chapterTitle: KKTextView
    private val titleView: KKTextView

    /**
     * Set only by updateContent; while null, media, text and click binding are skipped and every
     * playback call below does nothing.
     */
    private var nativeAdAsset: TMENativeAdAsset? = null
    /**
     * Built in bindAd from the click views and the title and description views; null until an
     * asset has been bound.
     */
    private var adTemplate: TMENativeAdTemplate? = null

    private var lockInfo: AdBridge3? = null

    /**
     * Elapsed-realtime stamp in milliseconds of the last ad click; 0 means no click is waiting for
     * the unlock check in onResume.
     */
    private var adClickTime = 0L
    private var callbackRef: WeakReference<AdEventCallback>? = null
    /**
     * Minimum time in milliseconds between the ad click and the next onResume for a reward; the
     * 15s in setData's button text is a separate literal and does not follow this value.
     */
    private var unlockDelay = 15000

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        // The layout must be inflated into this view before the lookups below, or they find
        // nothing.
        inflate(context, AdLayoutIds.novel_ad_lock_layout, this)
        adContainer = findViewById(AdViewIds.content_info)
        emptyLayout = findViewById(AdViewIds.empty_layout)
        contentLayout = findViewById(AdViewIds.content_layout)
        adMediaView = findViewById(AdViewIds.ad_media_view)
        adTitle = findViewById(AdViewIds.ad_title)
        adDesc = findViewById(AdViewIds.ad_desc)
        watchAdButton = findViewById(AdViewIds.watch_ad_button)
        chapterTitle = findViewById(AdViewIds.chapter_title)
        titleView = findViewById(AdViewIds.tittle)
    }

    fun getTMENativeAdContainer(): TMENativeAdContainer = adContainer

    fun getTMENativeAdTemplate(): TMENativeAdTemplate? = adTemplate

    /**
     * Decides which views trigger the ad click. Signed-out users get login listeners on the button
     * and media view and an empty list, so the template binds no action buttons. Signed-in users
     * get both views tagged 1000 and returned for binding. When the proxy reports the call as
     * supported, its result replaces the list.
     */
    private fun getBindClickViews(): ArrayList<View> {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[683].toInt() shr 6 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 5471)
            if (proxyResult.isSupported) {
                return proxyResult.result as ArrayList<View>
            }
        }
        val bindClickViews = arrayListOf<View>()
        // 未登录时点击跳转登录，不绑定广告点击
        if (!AccountService.instance.isLoggedIn) {
            watchAdButton.setOnClickListener {
                val clickSwitches = SwordSwitches.switches1
                if (clickSwitches != null && (clickSwitches[691].toInt() shr 0 and 1) > 0 &&
                    SwordProxy.proxyMoreArgs(arrayOf<Any?>(this, it), null, 5529).isSupported
                ) {
                    return@setOnClickListener
                }
                openLogin()
            }
            adMediaView.setOnClickListener {
                val clickSwitches = SwordSwitches.switches1
                if (clickSwitches != null && (clickSwitches[691].toInt() shr 6 and 1) > 0 &&
                    SwordProxy.proxyMoreArgs(arrayOf<Any?>(this, it), null, 5535).isSupported
                ) {
                    return@setOnClickListener
                }
                openLogin()
            }
        } else {
            watchAdButton.tag = 1000
            bindClickViews.add(watchAdButton)
            adMediaView.tag = 1000
            bindClickViews.add(adMediaView)
        }
        return bindClickViews
    }

    /**
     * Renders the media first. Then, only when an asset is set, it fills the title and
     * description, builds the template and binds the asset to adContainer. The listener stamps
     * adClickTime on click and forwards click, error and show events to the callback passed here.
     * updateContent also stores that callback in the field that onResume uses.
     */
    fun bindAd(callbackRef: WeakReference<AdEventCallback>?) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[676].toInt() shr 5 and 1) > 0 &&
            SwordProxy.proxyOneArg(callbackRef, this, 5414).isSupported
        ) {
            return
        }
        showAdMedia()

        nativeAdAsset?.also { asset ->
            adTitle.text = asset.title
            adDesc.text = asset.description

            val bindClickViews = getBindClickViews()

            val builder = TMENativeAdTemplate.Builder()
                .actionButtons(bindClickViews)
                .title(adTitle)
                .desc(adDesc)

            adTemplate = builder.build()

            // The template is stored so getTMENativeAdTemplate can return it; the !! holds because
            // it was assigned just above.
            asset.bindViews(adContainer, adTemplate!!, null, object : TMENativeAdEventListenerAdapter() {

                override fun onADClick() {
                    val listenerSwitches = SwordSwitches.switches1
                    if (listenerSwitches != null && (listenerSwitches[658].toInt() shr 5 and 1) > 0 &&
                        SwordProxy.proxyOneArg(null, this, 5270).isSupported
                    ) {
                        return
                    }
                    super.onADClick()
                    // Recorded after the default handling so onResume can measure how long the
                    // user stayed away, e.g. a click at 100000 ms.
                    adClickTime = SystemClock.elapsedRealtime()
                    callbackRef?.get()?.onADClick()
                }

                override fun onADError(error: AdError) {
                    val listenerSwitches = SwordSwitches.switches1
                    if (listenerSwitches != null && (listenerSwitches[661].toInt() shr 0 and 1) > 0 &&
                        SwordProxy.proxyOneArg(error, this, 5289).isSupported
                    ) {
                        return
                    }
                    super.onADError(error)
                    callbackRef?.get()?.onADError(error)
                }

                override fun onADShow() {
                    val listenerSwitches = SwordSwitches.switches1
                    if (listenerSwitches != null && (listenerSwitches[662].toInt() shr 0 and 1) > 0 &&
                        SwordProxy.proxyOneArg(null, this, 5297).isSupported
                    ) {
                        return
                    }
                    super.onADShow()
                    callbackRef?.get()?.onADShow()
                }

            })
        }
    }

    /**
     * Adds a FIT_CENTER image of the first entry in the asset's image list, filling adMediaView;
     * with no asset or no images it logs and adds nothing.
     */
    fun showImageAd() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[679].toInt() shr 3 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 5436).isSupported
        ) {
            return
        }
        val imageList = nativeAdAsset?.imageList
        if (imageList.isNullOrEmpty()) {
            LogUtil.b("NovelADLockView", "图片广告无图片素材")
            return
        }

        val imageView = KKImageView(rootView.context).apply {
            scaleType = ImageView.ScaleType.FIT_CENTER
            setImageSource(imageList[0].imageUrl)
        }

        adMediaView.addView(imageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun showVideoAd() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[681].toInt() shr 6 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 5455).isSupported
        ) {
            return
        }
        nativeAdAsset?.apply {
            // The video plays from cache, shows a cover before playback and hides progress;
            // autoRelease is turned off, and releaseAd is the method here that calls release().
            val option: TMEMediaOption = TMEMediaOption.newBuilder().apply {
                enablePlayWithCache(true)
                coverBeforePlay(true) //播放前是否显示底图封面
                scaleType(2)
                showProgress(false)
                autoRelease(false)
            }.build()
            //绑定MediaView
            bindMediaView(adMediaView, option, VideoListener())

            // Marks the ad visible right after binding; onResume repeats this when the view comes
            // back.
            notifyVisibilityChanged(true)
        }
    }

    /**
     * Uses the image path for IMAGE_PORTRAIT assets and the video path for every other type; with
     * no asset, isPortraitImageAd is false and showVideoAd does nothing.
     */
    fun showAdMedia() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[678].toInt() shr 4 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 5429).isSupported
        ) {
            return
        }
        if (isPortraitImageAd()) {
            showImageAd()
        } else {
            showVideoAd()
        }
    }

    /**
     * Called when the host resumes. It marks the ad visible, resumes the video, then settles any
     * pending click.
     */
    fun onResume() {

        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[687].toInt() shr 7 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 5504).isSupported
        ) {
            return
        }

        nativeAdAsset?.notifyVisibilityChanged(true)

        nativeAdAsset?.resumeVideo()

        // 点击广告后离开的时长达标才回调解锁
        if (adClickTime != 0L) {
            // Example: a click at 100000 ms and a resume at 118000 ms gives 18000 ≥ 15000, so
            // onReward gets the asset's verifyContent, or an empty string when it is absent.
            // Resuming at 110000 ms gives 10000 and shows the not-met toast instead.
            if (SystemClock.elapsedRealtime() - adClickTime >= unlockDelay) {
                callbackRef?.get()?.onReward(nativeAdAsset?.verifyContent.orEmpty())
            } else {
                ToastUtil.show("未达成解锁条件", true)
            }
            // Reset in both branches so each click is judged once; a later resume without a new
            // click does nothing here.
            adClickTime = 0L
        }

    }

    /**
     * Entry point for new data. The fields are set before bindAd because showAdMedia,
     * isPortraitImageAd and the unlock check read nativeAdAsset and callbackRef. setData runs last
     * to set the lock wording.
     */
    fun updateContent(
        lockInfo: AdBridge3?,
        title: String,
        asset: TMENativeAdAsset?,
        callbackRef: WeakReference<AdEventCallback>?
    ) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[674].toInt() shr 7 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(
                    lockInfo,
                    title,
                    asset,
                    callbackRef
                ), this, 5400
            ).isSupported
        ) {
            return
        }
        this.lockInfo = lockInfo
        nativeAdAsset = asset
        chapterTitle.text = title
        this.callbackRef = callbackRef
        bindAd(callbackRef)
        setData(lockInfo)
    }

    /**
     * Pauses the video when the window loses focus and resumes it when focus returns.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[686].toInt() shr 6 and 1) > 0 &&
            SwordProxy.proxyOneArg(hasFocus, this, 5495).isSupported
        ) {
            return
        }
        LogUtil.g("NovelADLockView", "onWindowFocusChanged, hasFocus = $hasFocus")
        if (hasFocus) {
            nativeAdAsset?.resumeVideo()
        } else {
            nativeAdAsset?.pauseVideo()
        }
    }

    /**
     * Lock info with ad data gets the content wording and hides the chapter title; null or no ad
     * data gets the chapter wording with the title shown.
     */
    fun setData(lockInfo: AdBridge3?) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[675].toInt() shr 3 and 1) > 0 &&
            SwordProxy.proxyOneArg(lockInfo, this, 5404).isSupported
        ) {
            return
        }
        if (lockInfo != null && lockInfo.hasAdData()) {
            titleView.text = "当前内容未解锁"
            chapterTitle.setVisibility(GONE)
            watchAdButton.text = "点击浏览15s领取奖励"
        } else {
            titleView.text = "当前章节未解锁"
            chapterTitle.setVisibility(VISIBLE)
            watchAdButton.text = "点击浏览广告15s解锁章节"
        }
    }


    /**
     * False when no asset is set, since the null type never equals IMAGE_PORTRAIT.
     */
    fun isPortraitImageAd(): Boolean {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[674].toInt() shr 3 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 5396)
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
        }
        return nativeAdAsset?.getADType() == NativeAdType.IMAGE_PORTRAIT
    }

    fun openLogin() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[686].toInt() shr 0 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 5489).isSupported
        ) {
            return
        }
        AccountService.instance.gotoLogin(null)
    }

    fun releaseAd() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[690].toInt() shr 1 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 5522).isSupported
        ) {
            return
        }
        nativeAdAsset?.release()
    }

    fun pauseAd() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[689].toInt() shr 6 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 5519).isSupported
        ) {
            return
        }
        nativeAdAsset?.pauseVideo()
    }

    /**
     * Receives playback events from bindMediaView. Only the volume change reaches the default
     * handling; every other callback, including errors once the proxy check passes, does nothing.
     */
    class VideoListener : TMEVideoListener {

        override fun onMediaVolumeChanged(isMuted: Boolean) {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[661].toInt() shr 3 and 1) > 0 &&
                SwordProxy.proxyOneArg(isMuted, this, 5292).isSupported
            ) {
                return
            }
            super.onMediaVolumeChanged(isMuted)
        }

        override fun onVideoAdComplete() {
        }

        override fun onVideoAdPaused() {
        }

        override fun onVideoAdStartPlay() {
        }

        override fun onVideoError(errorCode: Int, errorMsg: String) {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[659].toInt() shr 7 and 1) > 0 &&
                SwordProxy.proxyMoreArgs(arrayOf<Any?>(errorCode, errorMsg), this, 5280).isSupported
            ) {
                return
            }
        }

        override fun onVideoResume() {
        }

        override fun onProgressUpdate(progressMs: Long, durationMs: Long) {
        }

        override fun onVideoLoad() {
        }

        override fun onVideoPlayJank() {
        }
    }

    companion object

}
