/*
 * Shows an inserted native ad inside a FrameLayout built from an inflated layout with a title, a
 * description, a watch button and a media slot. setAdData stores the asset and a weakly held
 * callback, then bindNativeAd fills the media slot with an image or a video and sets the texts. It
 * then registers the button and the media slot as click views in a template and binds the asset to
 * the content container. Click, error and show events are relayed to the callback while it is
 * still reachable. Resume, pause, window-focus and release calls are passed straight to the stored
 * asset, and each of them does nothing until an asset has been set.
 */
package cn.zenrevik.tingshu.sv.business.ad.novel.widget

import ad.AdLayoutIds
import ad.AdViewIds
import adevent.AdEventCallback
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.tencent.component.utils.LogUtil
import com.norratra.ad.integration.TMEImage
import com.norratra.ad.integration.TMEMediaOption
import com.norratra.ad.integration.TMEVideoListener
import com.norratra.ad.operation.external.AdError
import com.norratra.ad.integration.nativead.NativeAdType
import com.norratra.ad.integration.nativead.TMENativeAdAsset
import com.norratra.ad.integration.nativead.TMENativeAdContainer
import com.norratra.ad.integration.nativead.TMENativeAdEventListenerAdapter
import com.norratra.ad.integration.nativead.TMENativeAdTemplate
import java.lang.ref.WeakReference
import kk.design.KKImageView
import kk.design.KKTextView

class NovelAdInsertContainerLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        private const val TAG = "NovelAdInsertContainerLayout"
    }

    /**
     * Root view handed to bindViews, and the same instance that getTMENativeAdContainer returns
     * for exposure tracking.
     */
    private val contentContainer: TMENativeAdContainer
    private val mediaContainer: FrameLayout
    private val titleView: KKTextView
    private val descView: KKTextView
    private val watchAdButton: KKTextView

    /**
     * Assigned only in setAdData; every use goes through a null check or safe call, so with no
     * asset the binding and lifecycle methods do nothing.
     */
    private var adAsset: TMENativeAdAsset? = null
    /**
     * Stays null until bindNativeAd gets past its asset check and builds a template.
     */
    private var adTemplate: TMENativeAdTemplate? = null
    /**
     * Held as a WeakReference, so this view does not keep the callback's owner alive.
     */
    private var adEventListener: WeakReference<AdEventCallback>? = null
    var mWatchFreeRewardAdClickListener: OnClickListener? = null

    init {
        // Inflating with this as the root attaches the children, which lets the findViewById
        // lookups below resolve. It must run before them.
        inflate(context, AdLayoutIds.novel_ad_mid_insert_layout, this)
        contentContainer = findViewById(AdViewIds.content_info)
        mediaContainer = findViewById(AdViewIds.ad_media_view)
        titleView = findViewById(AdViewIds.ad_title)
        descView = findViewById(AdViewIds.ad_desc)
        watchAdButton = findViewById(AdViewIds.watch_ad_button)
    }

    /**
     * 拿曝光View
     */
    fun getTMENativeAdContainer(): TMENativeAdContainer {
        return contentContainer
    }

    fun getTMENativeAdTemplate(): TMENativeAdTemplate? {
        return adTemplate
    }

    fun setAdEventListener(listener: WeakReference<AdEventCallback>?) {
        this.adEventListener = listener
    }

    /**
     * 补充可以点击的View区域
     */
    private fun getBindClickViews(): ArrayList<View> {
        val arrListBind = ArrayList<View>()
        // The button and the media slot get the same tag value and are returned in that order:
        // button first, then media slot.
        watchAdButton.tag = 1000
        arrListBind.add(watchAdButton)

        mediaContainer.tag = 1000
        arrListBind.add(mediaContainer)
        return arrListBind
    }

    fun bindNativeAd(adEventListener: WeakReference<AdEventCallback>?) {
        bindAdContent()

        // bindAdContent has already run at this point. With a null asset it takes the video path,
        // which skips binding, and this line then returns before the template is built.
        val adAsset = this.adAsset ?: return
        titleView.text = adAsset.title
        descView.text = adAsset.description

        // 需要注册的View
        val arrClickView = getBindClickViews()

        // 构建TMENativeAdTemplate
        val template = TMENativeAdTemplate.Builder()
            .actionButtons(arrClickView)
            .title(titleView)
            .desc(descView)
            .build()
        adTemplate = template

        // Ad events from the asset go through WeakAdEventForwarder, which calls the callback only
        // if it has not been collected.
        adAsset.bindViews(
            contentContainer, template, null,
            object : WeakAdEventForwarder(adEventListener) {},
        )
    }

    /**
     * 绑定图片
     */
    fun bindImageView() {
        LogUtil.g(TAG, "bindImageView")
        // Only the first image is shown. A null asset or an empty list logs and returns, leaving
        // the media slot empty.
        val list: List<TMEImage>? = adAsset?.getImageList()
        if (list.isNullOrEmpty()) {
            LogUtil.b(TAG, "\u56fe\u7247\u5e7f\u544a\u65e0\u56fe\u7247\u7d20\u6750")
            return
        }

        mediaContainer.addView(
            KKImageView(rootView.context).apply {
                this.scaleType = ImageView.ScaleType.FIT_CENTER
                this.setImageSource(list[0].imageUrl)
            }, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        )
    }

    /**
     * 绑定视频
     */
    fun bindMediaView() {
        LogUtil.g(TAG, "bindMediaView")
        val asset = adAsset
        if (asset != null) {
            // Sets cached playback, a cover before play and no progress bar. Auto release is off,
            // so freeing the asset is left to releaseAd.
            val tmeMediaOption = TMEMediaOption.newBuilder()
                .enablePlayWithCache(true)
                .coverBeforePlay(true)
                .scaleType(2)
                .showProgress(false)
                .autoRelease(false)
                .build()

            asset.bindMediaView(
                mediaContainer,
                tmeMediaOption, object : VideoEventLogger() {})
            // Marks the ad visible right after the media view is bound.
            asset.notifyVisibilityChanged(true)
        }
    }

    /**
     * 绑定内容广告
     */
    fun bindAdContent() {
        // Example: an asset of type IMAGE_PORTRAIT gets an image. Any other type, and a null
        // asset, take the video path.
        if (isImagePortrait()) {
            bindImageView()
        } else {
            bindMediaView()
        }
    }

    /**
     * Visibility is reported before playback resumes, matching the order used after bindMediaView.
     */
    fun resumeAd() {
        adAsset?.notifyVisibilityChanged(true)
        adAsset?.resumeVideo()
    }

    fun setAdData(adAsset: TMENativeAdAsset?, listener: WeakReference<AdEventCallback>?) {
        // The asset field is assigned before bindNativeAd runs, because that method and
        // bindAdContent read the field rather than a parameter.
        this.adAsset = adAsset
        this.adEventListener = listener
        bindNativeAd(listener)
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        LogUtil.g(TAG, "onWindowFocusChanged, hasFocus = $hasWindowFocus")
        // Gaining window focus resumes the video and losing it pauses it; both are no-ops with no
        // asset.
        if (hasWindowFocus) {
            adAsset?.resumeVideo()
        } else {
            adAsset?.pauseVideo()
        }
    }

    fun isImagePortrait(): Boolean {
        return adAsset?.getADType() == NativeAdType.IMAGE_PORTRAIT
    }

    fun releaseAd() {
        adAsset?.release()
    }

    fun pauseAd() {
        adAsset?.pauseVideo()
    }

    /**
     * Each override calls the adapter's default first and then forwards the event. If the
     * reference is null or cleared, the event goes no further.
     */
    private open class WeakAdEventForwarder(
        private val reference: WeakReference<AdEventCallback>?
    ) : TMENativeAdEventListenerAdapter() {

        override fun onADClick() {
            super.onADClick()
            reference?.get()?.onADClick()
        }

        override fun onADError(error: AdError) {
            super.onADError(error)
            reference?.get()?.onADError(error)
        }

        override fun onADShow() {
            super.onADShow()
            reference?.get()?.onADShow()
        }
    }


    /**
     * Logs playback events under this class's tag. Progress updates and jank reports are ignored,
     * and volume changes fall back to the interface default.
     */
    private open class VideoEventLogger : TMEVideoListener {
        override fun onVideoAdStartPlay() {
            LogUtil.g(TAG, "onVideoAdStartPlay")
        }

        override fun onVideoAdPaused() {
            LogUtil.g(TAG, "onVideoAdPaused")
        }

        override fun onVideoAdComplete() {
            LogUtil.g(TAG, "onVideoAdComplete")
        }

        override fun onMediaVolumeChanged(muted: Boolean) {
            super.onMediaVolumeChanged(muted)
        }

        override fun onVideoResume() {
            LogUtil.g(TAG, "onVideoResume")
        }

        override fun onVideoError(errorCode: Int, errorMsg: String) {
            LogUtil.g(TAG, "onVideoError: errorCode = $errorCode, errorMsg = $errorMsg")
        }

        override fun onProgressUpdate(currentPosition: Long, duration: Long) {

        }

        override fun onVideoPlayJank() {

        }

        override fun onVideoLoad() {
            LogUtil.g(TAG, "onVideoLoad")
        }
    }
}
