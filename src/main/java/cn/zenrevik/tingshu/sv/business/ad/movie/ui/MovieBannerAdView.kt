/*
 * Shows one native ad as a bottom banner that closes itself after ten seconds of on-screen time.
 * Construction inflates the layout, fills the text and icon from the ad asset and binds the views
 * to the ad SDK. Attaching to the window or becoming visible starts a timer, and detaching or
 * hiding pauses it, so only visible time counts toward the limit. When the timer fires, the exit
 * animation runs. The close button, back presses and SDK errors all route through dismiss, which
 * notifies the callback at most once.
 */
package cn.zenrevik.tingshu.sv.business.ad.movie.ui

import ad.AdLayoutIds
import ad.AdViewIds
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.res3.ColorRes2
import cn.zenrevik.tingshu.sv.business.ad.movie.ui.widget.TransitionAnimationLayout
import com.tencent.component.utils.LogUtil
import com.norratra.ad.operation.external.AdError
import com.norratra.ad.integration.nativead.TMENativeAdAsset
import com.norratra.ad.integration.nativead.TMENativeAdContainer
import com.norratra.ad.integration.nativead.TMENativeAdEventListenerAdapter
import com.norratra.ad.integration.nativead.TMENativeAdTemplate
import com.lordaren.modular.common.base.util.HandlerHolder
import com.lordaren.modular.common.base.util.ThreadUtil
import kk.design.KKButton
import kk.design.KKImageView

/**
 * Native Template Banner 广告视图
 * - 自动展示10s后关闭
 * - 支持视图曝光监测
 */
@SuppressLint("ViewConstructor")
class MovieBannerAdView(
    private val adAsset: TMENativeAdAsset,
    val index: Int,
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TransitionAnimationLayout(context, attrs, defStyleAttr) {
    private var callback: MovieBannerAdCallback? = null

    /**
     * Visible time from earlier runs of the timer, in milliseconds; it grows only in stopTiming.
     */
    private var elapsedMillis: Long = 0
    private var startTime: Long = 0
    /**
     * Guards against starting or stopping the timer twice, so duplicate attach or visibility
     * events don't post the action twice.
     */
    private var timing = false
    /**
     * Set by the first dismiss call so onAdClosed is never sent twice.
     */
    private var closed = false

    private lateinit var adContainer: TMENativeAdContainer

    // 广告内容视图
    private lateinit var adIcon: KKImageView
    private lateinit var adTitle: TextView
    private lateinit var adDesc: TextView
    private lateinit var adButton: KKButton
    private lateinit var adCloseButton: ImageView
    private lateinit var adFlag: TextView

    init {
        // The layout must be inflated into this view before setupViews, because every findViewById
        // there looks it up.
        inflate(context, AdLayoutIds.movie_detail_bottom_ad_banner, this)
        setupViews()
    }

    fun setupViews() {
        adContainer = findViewById(AdViewIds.container_bottom_ad_banner)

        // 初始化广告内容视图
        adIcon = findViewById(AdViewIds.iv_ad_icon)
        adTitle = findViewById(AdViewIds.tv_ad_title)
        adDesc = findViewById(AdViewIds.tv_ad_description)
        adButton = findViewById(AdViewIds.btn_ad_action)
        adCloseButton = findViewById(AdViewIds.iv_ad_close)
        adFlag = findViewById(AdViewIds.tv_ad_flag)

        // 设置文本内容
        adTitle.text = adAsset.title
        adTitle.setTextColor(adTitle.resources.getColor(ColorRes2.colorWhite))
        adDesc.text = adAsset.description
        adDesc.setTextColor(adDesc.resources.getColor(ColorRes2.colorWhite))
        adDesc.alpha = 0.7f
        adButton.text = adAsset.buttonText
        adButton.setTag(1000)
        // The label falls back to the built-in text when the asset gives no logo text.
        adFlag.text = adAsset.adLogoText ?: "广告"

        // 加载图标
        adAsset.iconImage?.run {
            this.imageUrl?.let {
                adIcon.setImageSource(it)
            }
        }

        // The close event is reported to the asset before dismissing, and the dismiss is marked
        // manual.
        adCloseButton.setOnClickListener {
            adAsset.onEvent(
                "ad_close"
            )
            dismiss(true)
        }
        bindAd()
    }

    fun bindAd() {
        val template = TMENativeAdTemplate.Builder().actionButtons(adButton).logo(adIcon).desc(adDesc).title(adTitle).build()

        // The SDK wires clicks and exposure through the template views. An SDK error closes the
        // banner as non-manual.
        adAsset.bindViews(adContainer, template, FrameLayout.LayoutParams(0, 0), object : TMENativeAdEventListenerAdapter() {
            /**
             * 广告展现回调
             */
            override fun onADShow() {}

            /**
             * 广告点击回调
             */
            override fun onADClick() {}

            /**
             * 广告错误回调
             *
             * @param error 错误信息
             */
            override fun onADError(error: AdError) {
                dismiss(false)
            }
        })
    }

    override fun onAttachedToWindow() {
        LogUtil.g(TAG, "onAttachedToWindow")
        super.onAttachedToWindow()
        // Exposure is reported on each attach until a timing run has been stopped and added to
        // elapsedMillis; after that, a re-attach only resumes the timer.
        if (elapsedMillis == 0L) {
            callback?.onAdExposed()
        }
        startTiming()
    }

    override fun onDetachedFromWindow() {
        LogUtil.g(TAG, "onDetachedFromWindow")
        super.onDetachedFromWindow()
        stopTiming()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        LogUtil.g(TAG, "onVisibilityChanged visibility:$visibility")
        if (visibility == VISIBLE) startTiming() else stopTiming()
    }

    /**
     * 关闭广告，只回调一次
     */
    fun dismiss(manual: Boolean) {
        if (!closed) {
            closed = true
            callback?.onAdClosed(manual, index)
        }
    }

    /**
     * 开始计时（要考虑切后台等前台的情况）
     */
    fun startTiming() {
        if (!timing) {
            timing = true
            startTime = System.currentTimeMillis()
            // Only the remaining time is scheduled. For example, if 4000 ms were shown before
            // going to the background, the delay on return is 10000 - 4000 = 6000 ms.
            val delay = 10 * 1000L - elapsedMillis
            ThreadUtil.postDelayed(action, delay)
        }
    }

    /**
     * 停止计时
     */
    fun stopTiming() {
        if (timing) {
            timing = false
            // Adds this run's visible time, so the next startTiming waits less.
            elapsedMillis += System.currentTimeMillis() - startTime
            HandlerHolder.mainHandler.removeCallbacks(action)
        }
    }

    /**
     * Being lazy, the same Runnable instance is posted and later removed, and removeCallbacks
     * matches by instance.
     */
    private val action by lazy { createAction() }

    private fun createAction(): Runnable {
        return Runnable {
            // Expiry only starts the exit animation; it doesn't call dismiss itself.
            startExitAnimation()
        }
    }

    override fun onBackPressed() {
        // Back presses close the banner as non-manual, the same as SDK errors.
        dismiss(false)
    }

    fun setCallback(callback: MovieBannerAdCallback) {
        this.callback = callback
    }

    /**
     * 广告回调接口
     */
    interface MovieBannerAdCallback {
        fun onAdExposed()
        /**
         * manual is true only for the close button; index identifies which banner closed.
         */
        fun onAdClosed(manual: Boolean, index: Int)
    }

    companion object {
        private const val TAG: String = "MovieBannerAdView"
    }
}
