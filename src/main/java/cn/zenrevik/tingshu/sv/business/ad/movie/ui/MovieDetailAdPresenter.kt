/*
 * Binds one native ad asset to one of two view sets in the fragment's root view: a
 * shake-interactive layout or a normal button layout. updateAudioContext drives setup by calling
 * selectHolder and then bindData. selectHolder fills one holder and stores it in currentHolder,
 * and bindData fills texts, registers views with the ad SDK and binds the image or video media.
 * onResume then attaches or resumes the shake widget, starts the entry animations, resizes the
 * buttons and sizes the click area. The mutable fields currentHolder, onlyButtonClick, isPlaying,
 * animatorSet and firstShow are shared across these calls, so selectHolder must run before
 * bindData and bindData before onResume.
 */
package cn.zenrevik.tingshu.sv.business.ad.movie.ui

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.DialogInterface
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import ad.AdDimenRes
import ad.AdViewIds
import app.ad.util.LoadAdParamsFactory
import app.ad.util.isExternalNetwork
import app.ad.util.isImageAd
import app.ad.util.isVideoAd
import app.ad.util.reportCloseEvent
import app.ad.util.UserConfigPrefs
import cn.zenrevik.tingshu.sv.business.ad.movie.ui.widget.TailConcatenatedTextView
import com.tencent.base.Global
import com.tencent.component.utils.LogUtil
import com.norratra.ad.integration.AudioContext
import com.norratra.ad.integration.TMEMediaOption
import com.norratra.ad.integration.TMEVideoListener
import com.norratra.ad.integration.TMEVideoPreloadListener
import com.norratra.ad.init.player.settings.ConfigSwitch
import com.norratra.ad.operation.external.AdError
import com.norratra.ad.integration.nativead.NativeAdInteractiveListener
import com.norratra.ad.integration.nativead.NativeAdInteractiveType
import com.norratra.ad.integration.nativead.NativeAdType
import com.norratra.ad.integration.nativead.TMENativeAdAsset
import com.norratra.ad.integration.nativead.TMENativeAdContainer
import com.norratra.ad.integration.nativead.TMENativeAdEventListenerAdapter
import com.norratra.ad.integration.nativead.TMENativeAdTemplate
import com.lordaren.modular.common.base.util.DensityUtil
import config.wns.WnsConfigService
import java.util.concurrent.ConcurrentHashMap
import kk.design.KKButton
import kk.design.KKImageView
import kk.design.KKTextView
import kk.design.compose.KKActionSheet
import kk.design.sheet.action.CancelListener
import kk.design.sheet.action.ActionSheetItem
import kk.design.sheet.action.ItemClickListener
import com.lordaren.modular.common.base.util.ToastUtil

/**
 * Presenter owned by MovieDetailAdFragment. The asset may be null, and then most calls only touch
 * views or do nothing.
 */
class MovieDetailAdPresenter(
    private val fragment: MovieDetailAdFragment,
    private val rootView: View,
    private val adAsset: TMENativeAdAsset?
) {
    /**
     * Only the holder picked by selectHolder gets its views looked up; the other keeps all-null
     * fields.
     */
    private var shakeHolder = AdViewHolder()
    private var normalHolder = AdViewHolder()
    /**
     * Stays null until selectHolder runs, so every currentHolder?. access before that does
     * nothing.
     */
    private var currentHolder: AdViewHolder? = null
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Written by the video callbacks and by clickVideo, and read by clickVideo to decide whether a
     * tap pauses or resumes.
     */
    @Volatile
    private var isPlaying: Boolean = false
    /**
     * Computed in bindData and written again into exploreText by updateButtonLayout.
     */
    private var buttonText: String? = null
    /**
     * Built lazily by getAnimatorSet and reused afterwards, so it keeps targeting the holder that
     * was current at its first build.
     */
    private var animatorSet: AnimatorSet? = null
    /**
     * Stays true until bindData recomputes it from the asset's videoClickArea.
     */
    private var onlyButtonClick = true
    /**
     * Lets the shake setup in updateAnimationState run on its first call only.
     */
    private var firstShow = true
    /**
     * Evaluated once at construction; a null asset counts as not an image ad.
     */
    private val imageAd = adAsset != null && adAsset.isImageAd()

    /**
     * Looks up the normal layout's views, including the two buttons, the button group and the
     * overlay image that the shake layout lacks.
     */
    private fun bindNormalViews() {
        normalHolder.contentContainer = rootView.findViewById(AdViewIds.content_info)
        normalHolder.maskView = rootView.findViewById(AdViewIds.recommend_mask_view)
        normalHolder.mediaView = rootView.findViewById(AdViewIds.ad_media_view)
        normalHolder.playIcon = rootView.findViewById(AdViewIds.recommend_media_play)
        normalHolder.panel = rootView.findViewById(AdViewIds.layout_ad_panel)
        normalHolder.clickArea = rootView.findViewById(AdViewIds.view_ad_click_area)
        normalHolder.adIcon = rootView.findViewById(AdViewIds.layout_ad_icon)
        normalHolder.nameText = rootView.findViewById(AdViewIds.tv_ad_name)
        normalHolder.contentText = rootView.findViewById(AdViewIds.tv_ad_content)
        normalHolder.exploreText = rootView.findViewById(AdViewIds.tv_ad_explore)
        normalHolder.logoText = rootView.findViewById(AdViewIds.KKTextView2)
        normalHolder.mediaMaskView = rootView.findViewById(AdViewIds.ad_media_view_mask)
        normalHolder.primaryButton = rootView.findViewById(AdViewIds.btn_ad_explore1)
        normalHolder.secondaryButton = rootView.findViewById(AdViewIds.btn_ad_explore2)
        normalHolder.buttonGroup = rootView.findViewById(AdViewIds.group_ad_button)
        normalHolder.overlayImage = rootView.findViewById(AdViewIds.img_ad_right)
        val secondaryButton =
            normalHolder.secondaryButton
        // Gives the secondary button a wide starting width; updateButtonLayout later copies the
        // primary button's width into its layout params.
        secondaryButton?.setWidth(2000)
    }

    /**
     * Fills the shake holder from the shake ids. Buttons, button group and overlay image stay null
     * here, so every later access to them is skipped in shake mode.
     */
    private fun bindShakeViews() {
        shakeHolder!!.contentContainer =
            rootView.findViewById(AdViewIds.content_info_shake)
        shakeHolder!!.maskView = rootView.findViewById(AdViewIds.recommend_mask_view_shake)
        shakeHolder!!.mediaView = rootView.findViewById(AdViewIds.ad_media_view_shake)
        shakeHolder!!.playIcon = rootView.findViewById(AdViewIds.recommend_media_play_shake)
        shakeHolder!!.panel = rootView.findViewById(AdViewIds.layout_ad_panel_shake)
        shakeHolder!!.clickArea = rootView.findViewById(AdViewIds.view_ad_click_area_shake)
        shakeHolder!!.adIcon = rootView.findViewById(AdViewIds.layout_ad_icon_shake)
        shakeHolder!!.nameText = rootView.findViewById(AdViewIds.tv_ad_name_shake)
        shakeHolder!!.contentText = rootView.findViewById(AdViewIds.tv_ad_content_shake)
        shakeHolder!!.exploreText = rootView.findViewById(AdViewIds.tv_ad_explore_shake)
        shakeHolder!!.logoText = rootView.findViewById(AdViewIds.KKTextView2_shake)
        shakeHolder!!.mediaMaskView = rootView.findViewById(AdViewIds.ad_media_view_mask_shake)
        shakeHolder!!.shakeView = rootView.findViewById(AdViewIds.tv_ad_shake_final_view)
    }

    /**
     * A missing videoClickArea counts as 4, and only 4 yields true. For example, null gives 4 and
     * true, while 2 gives false.
     */
    private fun isOnlyButtonClick(): Boolean {
        val videoClickArea = adAsset?.videoClickArea
        LogUtil.g("MovieDetailAdFragment", "isOnlyButtonClick, videoClickArea:$videoClickArea")
        return (if (videoClickArea != null) videoClickArea else 4) == 4
    }

    /**
     * Later calls return the cached set. With the config defaults (start delay 2000, second delay
     * 1000), the panel slide and primary fade run from 2000 to 2400 ms after start(). The
     * secondary fade runs from 3000 to 3400 ms.
     */
    private fun getAnimatorSet(): AnimatorSet {
        if (animatorSet != null) {
            return animatorSet!!
        }
        val holder = currentHolder

        val firstAnim: Animator =
            ObjectAnimator.ofFloat(
                holder?.panel,
                "translationY", DensityUtil.dpToPx(55f.toFloat()).toFloat(), 0f
            )
        firstAnim.setDuration(400)
        (firstAnim as ObjectAnimator).setRepeatCount(0)


        val firstAnim2: Animator =
            ObjectAnimator.ofFloat(
                holder?.primaryButton, "alpha", 0f, 0.4f
            )
        firstAnim2.setDuration(400)
        (firstAnim2 as ObjectAnimator).setRepeatCount(0)

        val secondAnim: Animator =
            ObjectAnimator.ofFloat(
                holder?.secondaryButton, "alpha", 0f, 1f
            )
        secondAnim.setStartDelay(getRecommendCardAdAnimTime2().toLong())
        secondAnim.setDuration(400)
        (secondAnim as ObjectAnimator).setRepeatCount(0)

        val animatorSet = AnimatorSet()
        animatorSet.setStartDelay(getRecommendCardAdAnimTime1().toLong())
        // In button-only mode resetViewStates has already put the panel in place with the primary
        // at 0.4, so only the secondary fade is played.
        if (!onlyButtonClick) {
            animatorSet.play(firstAnim).with(firstAnim2)
        }
        // play(secondAnim) is a separate builder from the first pair, so all three start together
        // and only secondAnim's own delay staggers it.
        animatorSet.play(secondAnim)
        // The listener reports expose events at the start and end of the set.
        animatorSet.addListener(ExposeAnimatorListener(holder, this))
        this.animatorSet = animatorSet
        return animatorSet
    }

    /**
     * Sends a "expose" event with type 2 when the set starts (videoPosition 25) and another when
     * it ends (videoPosition 26). At the end it also pins the panel's translationY at 0.
     */
    private class ExposeAnimatorListener(
        private val holder: AdViewHolder?,
        private val presenter: MovieDetailAdPresenter
    ) :
        Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
            LogUtil.g("MovieDetailAdFragment", "onAnimationStart: ")
            LoadAdParamsFactory.reportMadEvent(
                asset = presenter.adAsset,
                action = "expose",
                type = 2,
                videoPosition = 25
            )
        }

        override fun onAnimationEnd(animation: Animator) {
            LogUtil.g("MovieDetailAdFragment", "onAnimationEnd: ")
            if (holder != null) {
                holder.panel?.translationY = (0F)
            }
            LoadAdParamsFactory.reportMadEvent(
                asset = presenter.adAsset,
                action = "expose",
                type = 2,
                videoPosition = 26
            )
        }

        override fun onAnimationCancel(animation: Animator) {
            LogUtil.g("MovieDetailAdFragment", "onAnimationCancel: ")
        }

        override fun onAnimationRepeat(animation: Animator) {
        }
    }

    /**
     * cancel() runs before removeAllListeners, so the listener still sees the cancellation.
     * Clearing the handler drops the delayed shake-widget update and panel fade-in posted by
     * updateAnimationState; this private handler only ever receives those posts.
     */
    fun cancelAnimations() {
        animatorSet?.cancel()
        animatorSet?.removeAllListeners()
        mainHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Pauses the video and the shake widget and hides the play icon, unlike a tap pause, which
     * shows it. isPlaying is left for the onVideoAdPaused callback to clear.
     */
    fun pauseAd() {
        adAsset?.pauseVideo()
        adAsset?.getInteractiveWidget(NativeAdInteractiveType.SHAKE)?.pause()
        currentHolder?.playIcon?.visibility = View.GONE
    }

    /**
     * showInteractiveWidget attaches the widget on the first resume and only resumes it later.
     * handleClickArea reads measured heights, so before the first layout it computes a height of
     * 0.
     */
    fun onResume() {
        LogUtil.g("MovieDetailAdFragment", "onResume")
        adAsset?.notifyVisibilityChanged(true)
        adAsset?.resumeVideo()
        showInteractiveWidget()
        adAsset?.getInteractiveWidget(NativeAdInteractiveType.SHAKE)?.resume()
        updateAnimationState()
        updateButtonLayout()
        handleClickArea()
    }

    /**
     * Follows window focus for the video only; the shake widget and animations are left as they
     * are.
     */
    fun onWindowFocusChanged(hasFocus: Boolean) {
        LogUtil.g("MovieDetailAdFragment", "onWindowFocusChanged, hasFocus = $hasFocus")
        if (hasFocus) {
            adAsset?.resumeVideo()
        } else {
            adAsset?.pauseVideo()
        }
    }

    /**
     * With a mid card shown, the click area, panel, icon and both masks are hidden so the SDK's
     * mid-card layout stands alone; otherwise they are made visible.
     */
    private fun refreshMidCardStyle(showMidCard: Boolean) {
        LogUtil.g("MovieDetailAdFragment", "refreshMidCardStyle showMidCard:$showMidCard")
        currentHolder?.clickArea?.visibility = if (showMidCard) View.GONE else View.VISIBLE
        currentHolder?.panel?.visibility = if (showMidCard) View.GONE else View.VISIBLE
        currentHolder?.adIcon?.visibility = if (showMidCard) View.GONE else View.VISIBLE
        currentHolder?.maskView?.visibility = if (showMidCard) View.GONE else View.VISIBLE
        currentHolder?.mediaMaskView?.visibility = if (showMidCard) View.GONE else View.VISIBLE
        // midcardTag is only ever made visible here, gated by the open_feed_tab_normal_close
        // preference.
        if (isNormalCloseOpened()) {
            currentHolder?.midcardTag?.visibility = View.VISIBLE
        }
    }

    /**
     * Sets the start state for getAnimatorSet. When more than the button is clickable in normal
     * mode, the panel sits 55 dp lower and both buttons are transparent. Shake mode with more than
     * the button clickable is left untouched because it uses its own fade-in. Button-only mode
     * puts the panel in place with the primary at 0.4 and the secondary hidden.
     */
    private fun resetViewStates() {
        val holder = currentHolder
        if (!onlyButtonClick) {
            if (!isShakeType()) {
                holder?.panel?.translationY = (DensityUtil.dpToPx(55f.toFloat()).toFloat())
                holder?.primaryButton?.alpha = 0f
                holder?.secondaryButton?.alpha = 0f
            }
        } else {
            holder?.panel?.translationY = (0f)
            holder?.primaryButton?.alpha = 0.4f
            holder?.secondaryButton?.alpha = 0f
        }
    }

    /**
     * The play icon always toggles playback. Taps on the media mask toggle only for video ads that
     * are not from an external network. Long presses on the mask, click area or description all
     * open the feedback sheet.
     */
    private fun bindClickListeners(holder: AdViewHolder) {
        holder.playIcon?.setOnClickListener { this.onImageClick(it) }
        if (adAsset != null && adAsset.isVideoAd() && !adAsset.isExternalNetwork()) {
            holder.mediaMaskView?.setOnClickListener { this.onLayoutClick(it) }
        }

        holder.mediaMaskView?.setOnLongClickListener { view: View -> this.onLayoutLongClick(view) }
        holder.clickArea?.setOnLongClickListener { view: View -> this.onAdLongClick(view) }
        holder.contentText?.setOnLongClickListener { view: View -> this.onTextLongClick(view) }
    }

    /**
     * Reads a user preference, defaulting to false, that handleClickArea uses to colour the click
     * area.
     */
    private fun isClickAreaOpened(): Boolean {
        val userPrefs = UserConfigPrefs.getUserPrefs()
        return userPrefs.getBoolean("open_feed_tab_click_are", false)
    }

    private fun onImageClick(view: View) {
        this.clickVideo()
    }

    private fun onLayoutClick(view: View) {
        this.clickVideo()
    }

    /**
     * Each long-click handler returns showDislikeSheet's result, so the press is consumed only
     * when a sheet actually opened.
     */
    private fun onLayoutLongClick(view: View): Boolean {
        return this.showDislikeSheet()
    }

    private fun onAdLongClick(view: View): Boolean {
        return this.showDislikeSheet()
    }

    private fun onTextLongClick(view: View): Boolean {
        return this.showDislikeSheet()
    }

    @SuppressLint("RestrictedApi")
    private fun showDislikeSheet(): Boolean {
        if (!fragment.isNotIntercepting()) {
            return false
        } else {
            val item1: ActionSheetItem =
                ActionSheetItem("不喜欢该广告", null, false)
            // Only this second row is created with its checked flag set to true.
            val item2: ActionSheetItem =
                ActionSheetItem("喜欢该广告", null, true)
            // A fragment that is not attached to a context has a null context, so the sheet is
            // skipped and the long press is not consumed.
            val context = fragment.context ?: return false
            KKActionSheet.createBuilder(context, 0).setCancelable(true).addItem(item1).addItem(item2).apply {
                // The sheet's cancel row; returning false lets the sheet close itself.
                cancelListener = CancelListener {
                    fragment.reportFeedbackClick("-1")
                    false
                }
            }.setItemClickListener(object : ItemClickListener {
                // Plain rows are only ever checked.
                override fun onItemUnchecked(dialog: DialogInterface?, item: ActionSheetItem?) {
                }

                override fun onItemChecked(dialog: DialogInterface?, item: ActionSheetItem?) {
                    // A checked item takes the like path and only reports "like". Any other item
                    // dismisses the dialog, removes the ad, reports a close event on the asset and
                    // reports "dislike".
                    if (item != null && item.isChecked()) {
                        ToastUtil.show("已收到你的喜欢")
                        dialog?.dismiss()
                        fragment.reportFeedbackClick("like")
                    } else {
                        ToastUtil.show("为你减少此类型广告推荐")
                        dialog?.dismiss()
                        fragment.removeAd()
                        adAsset?.let { it.reportCloseEvent() }
                        fragment.reportFeedbackClick("dislike")
                    }
                }
            }).show()
            fragment.reportExposure(2)
            return true
        }
    }

    /**
     * If the widget's view already has a parent, the widget is only resumed. Otherwise the view is
     * added full width at the bottom of the shake container, using margin entries 0 to 3 as left,
     * top, right and bottom, and then started. A null container skips both the attach and the
     * start.
     */
    private fun showInteractiveWidget() {
        LogUtil.g("MovieDetailAdFragment", "showInteractiveWidget")
        val interactiveWidget = adAsset?.getInteractiveWidget(NativeAdInteractiveType.SHAKE)
        if (interactiveWidget != null) {
            val widgetView = interactiveWidget.getView()
            if (widgetView?.parent != null) {
                interactiveWidget.resume()
                LogUtil.g("MovieDetailAdFragment", "showInteractiveWidget, resume")
            } else {
                val container = shakeHolder.contentContainer
                if (container != null) {
                    val params =
                        FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                    params.gravity = Gravity.BOTTOM
                    params.leftMargin = interactiveWidget.margin[0]
                    params.topMargin = interactiveWidget.margin[1]
                    params.rightMargin = interactiveWidget.margin[2]
                    params.bottomMargin = interactiveWidget.margin[3]
                    container.addView(widgetView, params)
                    LogUtil.g("MovieDetailAdFragment", "showInteractiveWidget, start")
                    interactiveWidget.start()
                }
            }
        }
    }

    /**
     * Returns early when the asset's downloadProgress is 7. Before the primary button has been
     * laid out its width reads 0, and the secondary then gets a width of 0 too.
     */
    private fun updateButtonLayout() {
        if (adAsset != null && adAsset.downloadProgress == 7) {
            return
        }
        val holder = currentHolder
        holder?.exploreText?.text = buttonText
        val buttonWidth = holder?.primaryButton?.width ?: 0
        val params = holder?.secondaryButton?.layoutParams
        if (params != null) {
            params.width = buttonWidth
        }
        holder?.secondaryButton?.requestLayout()
        holder?.overlayImage?.visibility = View.VISIBLE
    }

    /**
     * Exactly one container ends up visible, chosen by the shake check. The change is posted, so
     * it lands on a later message-loop pass.
     */
    private fun updateContainerVisibility() {
        val shakeMode = isShakeType()
        shakeHolder!!.setContainerVisibility(if (shakeMode) View.VISIBLE else View.GONE)
        normalHolder!!.setContainerVisibility(if (shakeMode) View.GONE else View.VISIBLE)
        if (shakeMode) {
            // The shake panel starts transparent and is faded in three seconds later by
            // updateAnimationState.
            shakeHolder.panel?.alpha = 0f
        }
    }

    /**
     * Expects selectHolder to have run, because every view access goes through the holder captured
     * here.
     */
    fun bindData() {
        updateContainerVisibility()
        // Must be set before resetViewStates, collectActionViews and getAnimatorSet read it.
        onlyButtonClick = isOnlyButtonClick()

        val adDesc = StringBuilder()
        val holder = currentHolder
        val ad = adAsset
        if (ad != null) {
            holder?.adIcon?.setImageSource(ad.iconImage?.imageUrl)

            holder?.nameText?.text = ad.title
            val contentText = holder?.contentText
            if (contentText != null) {
                contentText.setTailConcatenatedText("广告")
                contentText.setTextInternal(ad.description, true)
            }


            // Shake ads take their label from interactiveInfo["button_txt_ext"] with a fixed
            // fallback; other ads use the asset's button text.
            buttonText = if (isShakeType()) {
                var text = ad.interactiveInfo?.get("button_txt_ext") as String?
                if (text == null) {
                    text = "摇一摇查看详情"
                }
                text
            } else {
                ad.buttonText
            }

            // A null or blank label falls back to one of two fixed labels, chosen by isAppAd. For
            // example, a non-shake app ad with an empty buttonText gets the first label.
            if (buttonText.isNullOrBlank()) {
                buttonText = if (ad.isAppAd) "立即下载" else "点击查看"
            }

            holder?.exploreText?.text = buttonText

            // Title, description and label joined without separators; this text becomes the
            // content description of the primary button in button-only mode and of the panel
            // otherwise.
            adDesc.append(ad.title).append(ad.description).append(buttonText)
            holder?.logoText?.text = ad.adLogoText?.takeIf { it.isNotBlank() } ?: "广告"
        }
        resetViewStates()
        if (onlyButtonClick) {
            holder?.primaryButton?.importantForAccessibility =
                View.IMPORTANT_FOR_ACCESSIBILITY_YES
            holder?.primaryButton?.setContentDescription(adDesc.toString())
        } else {
            holder?.primaryButton?.importantForAccessibility =
                View.IMPORTANT_FOR_ACCESSIBILITY_NO
            holder?.panel?.setContentDescription(adDesc.toString())
        }

        // The mid card is used only for non-shake ads whose asset allows it, and bindMediaView
        // repeats the same check.
        if (adAsset?.canShowMidcard() == true && !isShakeType()) {
            refreshMidCardStyle(true)
        } else {
            holder?.midcardTag?.visibility = View.GONE
            holder?.panel?.alpha = 1f
            refreshMidCardStyle(false)
        }
        // The template lookups below match the tags that collectActionViews writes: 4 goes to
        // logo, 1 to description, 5 to title and 3 to cover. Views tagged 1000 or 2, or left
        // untagged, act only as action buttons.
        val actionViews = collectActionViews()
        val adContainer = holder?.contentContainer
        if (holder != null && adContainer != null) {
            if (ad != null) {
                // Passes the fragment's current play position to the asset before binding.
                ad.setFeedExpPosition(fragment.getPlayPosition())

                val description =
                    TMENativeAdTemplate.Builder()
                        .actionButtons(actionViews)

                actionViews.find { it.getTag() == 4 }?.let {
                    description.logo(it)
                }

                actionViews.find { it.getTag() == 1 }?.let {
                    description.desc(it)
                }
                actionViews.find { it.getTag() == 5 }?.let {
                    description.title(it)
                }
                actionViews.find { it.getTag() == 3 }?.let {
                    description.cover(it)
                }
                // Registers the container with the SDK. onADShow reports exposure 1 and an SDK
                // long click opens the same feedback sheet.
                ad.bindViews(adContainer, description.build(), FrameLayout.LayoutParams(0, 0),
                    object : TMENativeAdEventListenerAdapter() {
                        override fun onADShow() {
                            LogUtil.g("MovieDetailAdFragment", "onADExposed")
                            fragment.reportExposure(1)
                        }

                        override fun onADClick() {
                            LogUtil.g("MovieDetailAdFragment", "onADClicked")
                        }

                        override fun onADError(error: AdError) {
                            LogUtil.b(
                                "MovieDetailAdFragment",
                                "onADError error code :" + error.errorCode + "  error msg: " + error.errorMsg
                            )
                        }

                        override fun onADLongClick() {
                            showDislikeSheet()
                        }

                        override fun onEndcardComplete() {
                        }

                        override fun onEndcardExpose() {
                        }
                    })
            }
            // The play icon starts hidden and is disabled for image ads, so only video ads react
            // to it.
            val playIcon = holder.playIcon
            if (playIcon != null) {
                playIcon.visibility = View.GONE
                playIcon.isEnabled = !imageAd
            }
            bindClickListeners(holder)
            if (imageAd) {
                val images = ad?.imageList
                // An image ad without images is logged and binding stops here; the listeners are
                // already set.
                if (images.isNullOrEmpty()) {
                    LogUtil.b("MovieDetailAdFragment", "图片广告无图片素材")
                    return
                }
                // The first image fills the media view and scales to fit inside it.
                val image = KKImageView(rootView.context)
                image.scaleType =
                    ImageView.ScaleType.FIT_CENTER
                image.setImageSource(
                    images[0].imageUrl
                )
                holder.mediaView?.addView(
                    image,
                    FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                    )
                )
            } else {
                // Preloading runs only while the ad SDK's own player preload switch is off.
                // Success and failure both refresh the button layout.
                if (!ConfigSwitch.isEnabled()) {
                    ad?.preloadVideo(object : TMEVideoPreloadListener {
                        override fun onVideoCache() {
                            LogUtil.g("MovieDetailAdFragment", "onVideoCache")
                            updateButtonLayout()
                        }

                        override fun onVideoCacheFailed(errorCode: Int, errorMsg: String) {
                            LogUtil.l("MovieDetailAdFragment", "onVideoCacheFailed")
                            updateButtonLayout()
                        }
                    })
                }

                // Binding the media view runs whether or not preloading was requested.
                bindMediaView(holder)
            }
        }
    }

    /**
     * Builds the playback options and binds the player into the holder's media view; a null asset
     * does nothing.
     */
    private fun bindMediaView(holder: AdViewHolder) {
        val ad = adAsset
        if (ad == null) return
        val isMidCard = ad.canShowMidcard() && !isShakeType()
        val optionBuilder = TMEMediaOption.newBuilder()
        optionBuilder.playWithAudioFocus(false)
        optionBuilder.enablePlayWithCache(true)
        optionBuilder.showProgress(false)
        optionBuilder.coverBeforePlay(true)
        optionBuilder.scaleType(3)
        // The mid-card branch uses the same condition as in bindData. Only landscape video ads get
        // the content container as the mid card's parent.
        if (isMidCard) {
            // The SDK's mid-card layout keeps the panel's bottom spacing (set in selectHolder).
            optionBuilder.feedAdLayoutBottomMargin(holder.panel?.paddingBottom ?: 0)
            optionBuilder.showAdLogoInMidcard(true)
            val contentContainer = holder.contentContainer
            if (contentContainer != null && ad.getADType() == NativeAdType.VIDEO_LANDSCAPE) {
                optionBuilder.midcardViewParent(contentContainer)
            }
        }
        optionBuilder.showFeedAdLayout(isMidCard)
        optionBuilder.autoRelease(false)
        optionBuilder.autoPlayType(3)
        optionBuilder.limitMediaClickable(true)
        val mediaOption = optionBuilder.build()
        // The callbacks keep isPlaying and the play icon in step with the player. A pause shows
        // the icon only while the fragment is resumed, so a pause caused by leaving the screen
        // leaves it hidden.
        holder.mediaView?.let { mediaView ->
            ad.bindMediaView(mediaView, mediaOption, object : TMEVideoListener {
                override fun onVideoAdPaused() {
                    LogUtil.a("MovieDetailAdFragment", "[onVideoAdPaused]")
                    isPlaying = false
                    if (fragment.isResumed) {
                        holder.playIcon?.visibility = View.VISIBLE
                    }
                }

                override fun onVideoAdStartPlay() {
                    LogUtil.a("MovieDetailAdFragment", "[onVideoAdStartPlay]")
                    isPlaying = true
                    holder.playIcon?.visibility = View.GONE
                }

                override fun onVideoAdComplete() {
                }

                override fun onVideoError(errorCode: Int, errorMsg: String) {
                    LogUtil.b("MovieDetailAdFragment", "[onVideoError], errorCode: $errorCode, errorMsg: $errorMsg")
                }

                override fun onVideoLoad() {
                }

                override fun onVideoPlayJank() {
                }

                override fun onVideoResume() {
                    LogUtil.a("MovieDetailAdFragment", "[onVideoResume]")
                    holder.playIcon?.visibility = View.GONE
                }

                override fun onProgressUpdate(progress: Long, duration: Long) {
                }

                override fun onMediaVolumeChanged(isMute: Boolean) {
                    super.onMediaVolumeChanged(isMute)
                }
            })
            // Visibility is reported only when a media view exists to bind into.
            ad.notifyVisibilityChanged(true)
        }
    }

    /**
     * Picks and fills the holder by the shake check and stores it in currentHolder. It then sizes
     * the mask and applies the bottom spacing for the current tab.
     */
    private fun selectHolder() {
        currentHolder = if (isShakeType()) {
            bindShakeViews()
            shakeHolder
        } else {
            bindNormalViews()
            normalHolder
        }
        val maskView = currentHolder!!.maskView
        // Posted so that the root view has been laid out; before layout its height reads 0.
        maskView?.post {
            adjustHeightToHalfRoot(
                maskView
            )
        }
        // The recommend tab and the other tab each use their own bottom-spacing dimension.
        val margin = if (fragment.isMovieRecommendTab()) {
            fragment.resources.getDimension(AdDimenRes.recommend_detail_ad_margin_bottom)
        } else {
            fragment.resources.getDimension(AdDimenRes.container_detail_ad_margin_bottom)
        }
        currentHolder!!.panel?.run {
            // Keeps the panel's start padding, forces top and end padding to 0, and uses the
            // dimension as bottom padding.
            setPadding(paddingStart, 0, 0, margin.toInt())
        }
        (currentHolder!!.adIcon?.layoutParams as? ViewGroup.MarginLayoutParams)?.run {
            bottomMargin = margin.toInt()
        }
    }

    // Mask covers the upper half of the screen once the view has been laid out.
    private fun adjustHeightToHalfRoot(view: KKImageView) {
        LogUtil.g(
            "MovieDetailAdFragment",
            "rootView height:" + view.rootView.height + ",measuredHeight:" + view.measuredHeight
        )
        // Integer division drops an odd pixel: a root height of 2001 px gives a mask of 1000 px.
        view.layoutParams.height = view.rootView.height / 2
    }

    /**
     * The flag is flipped immediately rather than waiting for player callbacks, so quick taps
     * alternate between pause and resume.
     */
    private fun clickVideo() {
        LogUtil.g("MovieDetailAdFragment", "clickVideo isPlaying:$isPlaying")
        if (isPlaying) {
            currentHolder?.playIcon?.visibility = View.VISIBLE
            isPlaying = false
            adAsset?.pauseVideo()
        } else {
            currentHolder?.playIcon?.visibility = View.GONE
            isPlaying = true
            adAsset?.resumeVideo()
        }
    }


    /**
     * The extra is read as milliseconds and converted to whole seconds. For example, "5500"
     * becomes 5, while a missing or non-numeric value becomes 0, as does showCountdown false.
     */
    fun createFooter(showCountdown: Boolean, buttonText: String, listener: MovieDetailAdFooter.AdActionListener?): MovieDetailAdFooter {
        val countdown = if (showCountdown) {
            adAsset?.getExtra("expose_limit_min_time")?.toString()?.toIntOrNull() ?: 0
        } else {
            0
        }
        // When the fragment has no context, Global.g() is used instead.
        val context = fragment.context ?: Global.g()
        return MovieDetailAdFooter(
            context,
            buttonText = buttonText,
            countdownSeconds = countdown / 1000,
            listener = listener
        )
    }

    /**
     * Shake mode contributes the explore text with tag 2, and normal mode contributes the button
     * group's members with tag 1000. When more than the button is clickable, it also adds the
     * panel, icon, name, description and click area, plus the media view for image ads. The tags
     * written here are read back by bindData's template lookups.
     */
    private fun collectActionViews(): ArrayList<View> {
        val views = ArrayList<View>()
        val holder = currentHolder
        if (isShakeType()) {
            if (holder != null) {
                supportTextView(holder, views)
            }
        } else {
            supportButtonGroup(holder, views)
        }
        if (!onlyButtonClick) {
            holder?.panel?.let { views.add(it) }
            holder?.adIcon?.let {
                it.tag = 4
                views.add(it)
            }
            holder?.nameText?.let {
                it.tag = 5
                views.add(it)
            }
            holder?.contentText?.let {
                it.tag = 1
                views.add(it)
            }
            holder?.clickArea?.let { views.add(it) }
            if (adAsset != null && adAsset.isImageAd()) {
                holder?.mediaView?.let {
                    it.tag = 3
                    views.add(it)
                }
            }
        }
        return views
    }

    /**
     * Resolves each id of the ConstraintLayout Group inside the holder's container; ids that are
     * not found are skipped.
     */
    private fun supportButtonGroup(
        holder: AdViewHolder?,
        views: MutableList<View>
    ) {
        if (holder != null && holder.buttonGroup != null) {
            val refIds = holder.buttonGroup!!.referencedIds
            if (refIds != null) {
                for (id in refIds) {
                    val child = holder.contentContainer?.findViewById<View?>(id)
                    if (child != null) {
                        child.tag = 1000
                        views.add(child)
                    }
                }
            }
        }
    }

    /**
     * The explore text is the only action view that shake mode gets from here.
     */
    private fun supportTextView(
        holder: AdViewHolder,
        views: MutableList<View>
    ) {
        if (holder.exploreText != null) {
            holder.exploreText!!.tag = 2
            views.add(holder.exploreText!!)
        }
    }

    /**
     * Reads the set-wide start delay from config, defaulting to 2000 ms when the key is missing or
     * the read throws.
     */
    private fun getRecommendCardAdAnimTime1(): Int {
        var configValue = 2000
        try {
            configValue =
                WnsConfigService.getInt("SwitchConfig", "FeedAdAnimTime1", 2000)
        } catch (ignored: Exception) {
        }
        LogUtil.g("MovieDetailAdFragment", "getRecommendCardAdAnimTime1 -$configValue")
        return configValue.toInt()
    }

    /**
     * Reads the extra delay before the secondary button fades in, defaulting to 1000 ms in the
     * same way.
     */
    private fun getRecommendCardAdAnimTime2(): Int {
        var configValue = 1000
        try {
            configValue =
                WnsConfigService.getInt("SwitchConfig", "FeedAdAnimTime2", 1000)
        } catch (ignored: Exception) {
        }
        LogUtil.g("MovieDetailAdFragment", "getRecommendCardAdAnimTime2 -$configValue")
        return configValue.toInt()
    }

    /**
     * Shake mode on its first call hides the end view and hands it to the widget one second later.
     * It hides the panel and fades it in after three seconds, then sets the interactive listener.
     * Later shake calls do nothing.
     */
    private fun updateAnimationState() {
        val holder = currentHolder
        if (isShakeType()) {
            if (firstShow) {
                holder?.shakeView?.clearAnimation()
                holder?.shakeView?.visibility = View.INVISIBLE
                if (holder != null && holder.exploreText != null) {
                    mainHandler.postDelayed(
                        Runnable { this.updateShakeWidget(holder) },
                        1000
                    )
                }
                val group = holder?.panel
                if (group != null) {
                    group.alpha = 0f
                    mainHandler.postDelayed(Runnable { this.fadeInGroup(group) }, 3000)
                }
                adAsset?.setInteractiveListener(InteractiveListener())
            }
        } else {
            // Normal mode restarts the set only while the secondary is not fully opaque. The first
            // resume at alpha 0 starts it, and once it has finished at alpha 1 later resumes skip
            // it.
            if (adAsset != null && !adAsset.canShowMidcard() && !isShakeType()) {
                currentHolder?.panel?.alpha = 1f
                val animSet = getAnimatorSet()
                val secondAlpha = currentHolder?.secondaryButton?.alpha
                if (secondAlpha != 1f && !animSet.isRunning) {
                    animSet.start()
                }
            }
        }
        // Cleared on every path, so the shake setup is skipped if the first call was made in
        // normal mode.
        firstShow = false
    }


    /**
     * If the fragment was detached by the time the fade ends, the panel is reset to transparent.
     */
    class FadeInListener(private val presenter: MovieDetailAdPresenter, private val group: ViewGroup) :
        Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
        }

        override fun onAnimationEnd(animation: Animator) {
            if (presenter.fragment.isDetached) {
                group.alpha = 0f
            }
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationRepeat(animation: Animator) {
        }
    }

    /**
     * ConcurrentHashMap rejects null values, so the end view is put into the map only when it
     * exists. The map is still sent even when empty.
     */
    private fun updateShakeWidget(holder: AdViewHolder) {
        val interactiveWidget = adAsset?.getInteractiveWidget(NativeAdInteractiveType.SHAKE)
        if (interactiveWidget != null) {
            val params = ConcurrentHashMap<String, Any>()
            val shakeView = holder.shakeView
            if (shakeView != null) {
                params["key_interactive_widget_shake_end_view"] = shakeView
            }
            interactiveWidget.updateParams(params)
        }
    }

    /**
     * Fades the panel from 0 to 1 over one second, unless the fragment has been detached.
     */
    private fun fadeInGroup(group: ViewGroup) {
        if (fragment.isDetached) {
            return
        }
        val anim =
            ObjectAnimator.ofFloat(group, "alpha", 0f, 1f)
        anim.addListener(FadeInListener(this, group))
        anim.setDuration(1000)
        anim.start()
    }

    /**
     * Colours the click area when the preference is on, then sets its height to a share of the
     * media mask's measured height.
     */
    fun handleClickArea() {
        val holder = currentHolder
        if (isClickAreaOpened()) {
            holder?.clickArea?.setBackgroundColor(Color.parseColor("#4D4CAF50"))
        } else {
            holder?.clickArea?.setBackgroundColor(Color.TRANSPARENT)
        }

        val videoClickArea = adAsset?.videoClickArea ?: 4
        val viewHeight = holder?.mediaMaskView?.measuredHeight ?: 0
        // Share of the media height that reacts to clicks
        val clickHeight: Int = when (videoClickArea) {
            1 -> viewHeight
            2 -> (viewHeight * 0.5f).toInt()
            3 -> (viewHeight * 0.33333334f).toInt()
            else -> 0
        }
        LogUtil.g(
            "MovieDetailAdFragment", "handleClickArea, videoClickArea:" + videoClickArea
                    + ", viewHeight:" + viewHeight + ", clickHeight:" + clickHeight
        )

        // Layout is requested only when the height actually changes.
        if (clickHeight != holder?.clickArea?.layoutParams?.height) {
            val params = holder?.clickArea?.layoutParams

            params?.height = clickHeight
            holder?.clickArea?.requestLayout()
        }
    }

    /**
     * A null audio context keeps the one already set. The call then reselects the holder and
     * rebinds everything.
     */
    fun updateAudioContext(audioContext: AudioContext?) {
        if (audioContext != null) {
            adAsset?.audioContext = audioContext
        }
        selectHolder()
        bindData()
    }

    /**
     * A null asset is never the shake type.
     */
    private fun isShakeType(): Boolean {
        return adAsset?.interactiveType == NativeAdInteractiveType.SHAKE
    }

    /**
     * Reads a user preference, defaulting to false, that lets refreshMidCardStyle show midcardTag.
     */
    private fun isNormalCloseOpened(): Boolean {
        val userPrefs = UserConfigPrefs.getUserPrefs()
        return userPrefs.getBoolean("open_feed_tab_normal_close", false)
    }


    /**
     * Holds nullable references to one layout variant's views; fields that are never looked up
     * stay null and are skipped by the ?. calls.
     */
    class AdViewHolder {
        var contentContainer: TMENativeAdContainer? = null
        var maskView: KKImageView? = null
        var mediaView: FrameLayout? = null
        var mediaMaskView: FrameLayout? = null
        var playIcon: KKImageView? = null
        var shakeView: ImageView? = null
        var panel: ViewGroup? = null
        var adIcon: KKImageView? = null
        var clickArea: View? = null
        var nameText: KKTextView? = null
        var contentText: TailConcatenatedTextView? = null
        var exploreText: TextView? = null
        var logoText: KKTextView? = null
        var midcardTag: KKTextView? = null

        var primaryButton: KKButton? = null
        var secondaryButton: KKButton? = null
        var buttonGroup: Group? = null
        var overlayImage: ImageView? = null

        /**
         * The visibility check runs at call time, while the change itself is posted to the
         * container's queue.
         */
        fun setContainerVisibility(visibility: Int) {
            val container = contentContainer
            if (container != null && container.getVisibility() != visibility) {
                container.post(Runnable {
                    LogUtil.g("MovieDetailAdFragment", "setVisibility:$visibility")
                    container.setVisibility(visibility)
                })
            }
        }
    }

    /**
     * Only logs the shake interaction events.
     */
    private class InteractiveListener : NativeAdInteractiveListener {
        override fun onInteractiveExpose() {
            LogUtil.g("MovieDetailAdFragment", "onInteractiveExpose")
        }

        override fun onInteractiveSuccess() {
            LogUtil.g("MovieDetailAdFragment", "onInteractiveSuccess")
        }

        override fun onInteractiveAnimatorComplete() {
            LogUtil.g("MovieDetailAdFragment", "onInteractiveSuccess")
        }
    }

    companion object
}
