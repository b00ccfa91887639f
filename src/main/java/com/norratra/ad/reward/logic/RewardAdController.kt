/*
 * Runs one reward-ad page and its close dialogs. onCreate reads the config from RewardDataStore
 * using the intent's listener key, sets the layout, and then takes one of two paths: it starts an
 * evvivo dynamic bridge, or it runs notifyOnCreate. notifyOnCreate picks an AdMode (or a
 * MultiModeDelegate when there are several ads), binds views, prepares texts and shows the float
 * player. Lifecycle calls go to the bridge and to the current mode, which is the delegate's mode
 * in multi-mode. Dialog texts and colors come first from adConfig, then from adInfo.ui, then from
 * string resources, and the page's position and reward time drive every countdown text.
 */
package com.norratra.ad.reward.logic

import android.app.Application
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.norratra.ad.R
import com.norratra.ad.base.widget.RoundImageView
import com.norratra.ad.common.util.view.ViewUtils
import com.norratra.ad.core.player.VideoView
import com.norratra.ad.env.SdkEnv
import com.norratra.ad.base.color.ColorUtils
import com.norratra.ad.common.image.ImageLoader
import com.norratra.ad.log.Logger2
import com.norratra.ad.env.report.AdEventReporter
import com.norratra.ad.util.DisplayUtils2
import com.norratra.ad.util.MemoryUtils
import com.norratra.ad.init.TmeAdsCore
import com.norratra.ad.sdk.adconfig.AdConfigHolder
import com.norratra.ad.ams.exposure.ExposureMonitor
import com.norratra.ad.report.model.ExposeInfo
import com.norratra.ad.report.model.ExposeType
import com.norratra.ad.report.model.MadReportManager
import com.norratra.ad.view.loading.LoadingView
import com.norratra.ad.imageformat.BitmapUtils
import com.norratra.ad.reward.logic.dynamic.AdRenderCallback
import com.norratra.ad.reward.logic.dynamic.DynamicAdBridge
import com.norratra.ad.r.c.reward.AdMode
import com.norratra.ad.r.c.reward.EvvivoRewardAd
import com.norratra.ad.r.c.reward.ImageRewardView
import com.norratra.ad.r.c.reward.ModeVariantB
import com.norratra.ad.r.c.reward.MultiModeDelegate
import com.norratra.ad.r.c.reward.NestedScrollRewardPage
import com.norratra.ad.r.c.reward.SimpleVideoMode
import com.norratra.ad.r.c.reward.SwitchAdClickFallback
import com.norratra.ad.r.c.reward.SwitchAdClickHandler
import com.norratra.ad.reward.logic.player.FloatPlayerController
import com.norratra.ad.tmead.core.activity.ActivityProxy
import com.norratra.ad.tmead.core.activity.TMECoreActivity
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.core.madmodel.getAdPlatform
import com.norratra.ad.tmead.reward.proxy.TMERewardActivityProxy
import com.norratra.ad.tmead.reward.widget.RewardToast
import java.lang.ref.SoftReference
import java.lang.ref.WeakReference
import kotlin.math.ceil
import org.json.JSONObject

/**
 * When rootView is non-null, findView searches only inside it. activityProxy decides which switch
 * handler clickSwitchAd passes to the listener.
 */
class RewardAdController(
    val activity: FragmentActivity,
    val rootView: View?,
    val activityProxy: ActivityProxy?,
    val rewardCallback: HostCallback?
) {

    companion object {
        /**
         * One formatter is shared by every controller. It keeps no state, so sharing it is
         * harmless.
         */
        private val freeTimeFormatter = FreeTimeFormatter()
        /**
         * This is the time value passed to every ExposureMonitor that onAdExpose and
         * onAttachedToWindow create.
         */
        private const val EXPOSE_TIME_MS = 1000L

        /**
         * The text cut to limit characters (no limit when null or not positive).
         */
        fun limitTextLength(text: String, limit: Int?): String {
            // With "abcdef" and a limit of 3 the result is "abc". A limit of null, 0 or -1 returns
            // "abcdef" unchanged, and so does a limit of 10.
            return if (limit == null || limit <= 0 || text.length <= limit) text else text.substring(0, limit)
        }

        /**
         * The first tap sets isSwitchLoading, shows the loading dialog and hands the page position
         * to the listener. A tap while loading only posts SwitchLoadingTask to the main thread.
         * Nothing here clears the flag.
         */
        fun clickSwitchAd(controller: RewardAdController) {
            if (controller.isSwitchLoading) {
                Logger2.info("RewardAd", "clickSwitchAd is loading ")
                ViewUtils.runOnMainThread(SwitchLoadingTask(controller))
            } else {
                Logger2.info("RewardAd", "clickSwitchAd")
                controller.isSwitchLoading = true
                controller.addSwitchLoadingView()
                controller.rewardPage?.let { page ->
                    val pos = page.currentPosition + page.positionOffset
                    // Without a proxy the activity and a SwitchAdClickHandler go to
                    // onSwitchToActivity. With a proxy, the proxy and a SwitchAdClickFallback go
                    // to onSwitchToActivityProxy.
                    val proxy = controller.activityProxy
                    if (proxy == null) {
                        controller.listener?.onSwitchToActivity(pos, controller.activity, SwitchAdClickHandler(page))
                    } else {
                        controller.listener?.onSwitchToActivityProxy(pos, proxy, SwitchAdClickFallback(page))
                    }
                }
            }
        }
    }

    /**
     * onCreate sets this to the first ad in the list. The evvivo branch of configRewardMode
     * replaces it with the ad at evvivoAdIndex.
     */
    var adInfo: AdInfo? = null
    var adContainer: ConstraintLayout? = null
    /**
     * Both sizes are filled in onCreate. setClickAreaSize, initViews and the switch loading view
     * all use them.
     */
    var screenHeight = 0
    var screenWidth = 0
    var adConfig: RewardVideoWrapper? = null
    var videoCoverView: View? = null
    var videoView: VideoView? = null
    var videoCoverNoClickView: View? = null
    var listener: RewardEventListener? = null
    /**
     * This is null until the first onPause or onResume. onResume tests it against true, so null
     * counts as not paused.
     */
    var isPaused: Boolean? = null
    var sceneType: Int = 0
    /**
     * This is the current mode. In multi-mode it is the delegate's currentMode, captured when the
     * delegate is configured.
     */
    var rewardPage: AdMode? = null
    var isVideoMute: Boolean = false
    var isReadMode: Boolean = false
    var isImageMode: Boolean = false
    var isWallpaper: Boolean = false
    var landingPageStyle: Int = 0
    var closeDialogRootView: View? = null
    var closeTitleView: TextView? = null
    var cancelButton: TextView? = null
    var confirmButton: TextView? = null
    var closeCoverView: View? = null
    /**
     * This is the close dialog that the buttons bound here dismiss. canShowDialog checks whether
     * it is showing.
     */
    var closeDialog2: Dialog? = null
    var closeTipUnmetText: String? = null
    var closeTipText: String? = null
    var closeTipConfirmText: String? = null
    var cancelButtonText: String? = null
    var titleTextColor: String? = null
    var confirmButtonTextColor: String? = null
    var cancelButtonTextColor: String? = null
    /**
     * Once this is true, onAttachedToWindow returns at once and starts no new exposure tracking.
     */
    var hasExposed: Boolean = false
    var switchButton: ViewGroup? = null
    var isSwitchEnabled: Boolean? = null
    /**
     * A value of -1 means there is no switch button. prepareSwitchState stores a value only when
     * it is at least 0 and below the reward time.
     */
    var switchButtonShowTime: Long = -1L
    var switchLoadingDialog: Dialog? = null
    var loadingView: LoadingView? = null
    /**
     * clickSwitchAd sets this flag. While it is true, further switch taps only post
     * SwitchLoadingTask.
     */
    var isSwitchLoading: Boolean = false
    /**
     * A value of 1 or 2 turns on isLandscapeEnabled. Only 2 also turns on isNewSwitchCardStyle.
     */
    var closeTipStyle: Int = 0
    /**
     * In the new card style, 1 makes the dialog's click area dismiss the dialog and open the ad.
     */
    var closeClickArea: Int = 1
    var autoAdTipsContainer: ViewGroup? = null
    /**
     * hideAutoAdTips compares positions with this value. prepareAutoTips shows the tips only when
     * it is above 0.
     */
    var autoAdTipsShowTime: Int? = null
    var autoAdTips: String? = null
    var isAutoCloseAlertShown: Boolean? = null
    var autoAdView: View? = null
    var autoAdEnterCloseButton: TextView? = null
    var autoAdEnterCloseText: String? = null
    var autoAdCloseAlertText: String? = null
    /**
     * Positions up to this value count as inside the auto-open close-alert window, for both
     * initSwitchDialog and updateAutoAdTipVisibility.
     */
    var autoAdCloseLeaveTime: Int = 0
    var showAutoOpenCloseBubble: Boolean = false
    var floatingAdController: MultiModeDelegate? = null
    /**
     * The close dialog's back key dismisses the dialog only while this is true.
     */
    var isPageVisible: Boolean = false
    var autoAdTipsClicked: Boolean = false
    /**
     * This matches the literal "%d" that setCloseTipUnmetText and prepareCloseTexts put into texts
     * as a number slot.
     */
    val formatRegex = Regex("%d")
    var closeTipAchievedDetailText: String? = null
    var closeTipUnmetDetailClickText: String? = null
    var closeTipUnmetDetailUnclickText: String? = null
    var closeTipImageTextConfirmText: String? = null
    var closeTipAchievedCancelText: String? = null
    var closeTipUnmetClickCancelText: String? = null
    var closeTipUnmetUnclickCancelText: String? = null
    /**
     * This holds the elapsedRealtime of the last back press the close dialog handled. It is used
     * for a 500 ms debounce.
     */
    var lastBackPressTime: Long = 0
    var customContainer: FrameLayout? = null
    var lastShowTime: Long = 0
    var createTime: Long = 0
    /**
     * This value fills ${freeTime}. While it is null, FreeTimeFormatter turns any text containing
     * that placeholder into an empty string.
     */
    var currentFreeTime: Int? = null
    var closeDialogView: View? = null
    var reqNextTitleView: TextView? = null
    var reqNextDescView: TextView? = null
    var reqNextCancelButton: TextView? = null
    var reqNextConfirmButton: TextView? = null
    var closeDialogCustomView: View? = null
    /**
     * showCloseDialog builds this dialog once and reuses it on later calls. canShowDialog checks
     * it.
     */
    var closeDialog: Dialog? = null
    var amsEvvivoEnable: Boolean? = null
    var evvivoDynamicAd: DynamicAdBridge? = null
    /**
     * This is the index into the ad list used when evvivo is on. Null means index 0.
     */
    var evvivoAdIndex: Int? = null
    var isEvvivoFailed: Boolean = false
    var isResumedFromPause: Boolean = false
    /** true: a switched-to ad shows on this page (else the page closes for it). */
    var switchAdFlag: Boolean? = null

    /**
     * The float player is built on the first access of floatPlayer and then reused.
     */
    private val floatPlayerLazy: FloatPlayerController by lazy {
        FloatPlayerController(this)
    }
    val floatPlayer: FloatPlayerController
        get() = floatPlayerLazy

    val sourceId: String?
        get() = adConfig?.params?.getMap("custom_param")?.get("source_id")?.toString()

    fun onResume() {
        Logger2.info("RewardAd", "onResume")
        // isPaused has to be read here, before the next line resets it. This makes
        // isResumedFromPause true only when the last state was paused.
        this.isResumedFromPause = this.isPaused == true
        this.isPaused = false
        this.isPageVisible = true
        // Coming back to the page closes any switch loading dialog that is still showing.
        hideSwitchLoadDialog()
        evvivoDynamicAd?.onResume()
        val delegate = floatingAdController
        // In multi-mode only the delegate is resumed, and rewardPage is not called directly.
        if (delegate == null) {
            rewardPage?.onResume()
        } else {
            delegate.onResume()
        }
    }

    fun onShowEndcard() {
        Logger2.info("RewardAd", "onShowEndcard")
        clearCustomContainer()
        listener?.onEndcardShow()
        // Both calls get position 0. Whether the tips and the switch button hide then depends on
        // the page's isEndcardShown and on the configured thresholds.
        hideAutoAdTips(0)
        refreshSwitchButton(0)
        rewardPage?.let {
            it.onShowEndcard()
            it.stopVideo()
        }
    }

    /**
     * The container is emptied and then detached from adContainer. The customContainer field keeps
     * its reference.
     */
    private fun clearCustomContainer() {
        Logger2.info("RewardAd", "clearCustomContainer")
        customContainer?.removeAllViews()
        customContainer?.let { container ->
            adContainer?.removeView(container)
        }
    }

    /**
     * A value that adConfig sets to an empty string is not null, so it blocks the adInfo.ui value
     * and the string resource is used instead.
     */
    fun prepareData() {
        Logger2.info("RewardAd", "prepareData")
        // A null reward time falls back to 30000 inside setCloseTipUnmetText, so the texts show 30
        // seconds.
        setCloseTipUnmetText(rewardPage?.rewardTime)
        this.closeTipText = adConfig?.closeTipText ?: adInfo?.ui?.closeTipText
        if (this.closeTipText.isNullOrEmpty()) {
            this.closeTipText = activity.getString(R.string.tme_ad_reward_close_tip)
        }
        this.closeTipConfirmText = adConfig?.closeTipConfirmButtonText ?: adInfo?.ui?.closeTipConfirmButtonText
        if (this.closeTipConfirmText.isNullOrEmpty()) {
            this.closeTipConfirmText = activity.getString(R.string.tme_ad_reward_close_dialog_confirm_button)
        }
        this.cancelButtonText = adConfig?.closeTipCancelButtonText ?: adInfo?.ui?.closeTipCancelButtonText
        if (this.cancelButtonText.isNullOrEmpty()) {
            this.cancelButtonText = activity.getString(R.string.tme_ad_reward_close_dialog_cancel_button)
        }
        this.titleTextColor = adConfig?.titleTextColor.takeIf { !it.isNullOrEmpty() } ?: "#1A1A1A"
        this.confirmButtonTextColor = adConfig?.confirmButtonTextColor.takeIf { !it.isNullOrEmpty() } ?: "#991A1A1A"
        // The cancel color is chosen in this order: adConfig, then orange for low-threshold ads,
        // then the ui req-next button color, then the green default.
        this.cancelButtonTextColor = adConfig?.cancelButtonTextColor.takeIf { !it.isNullOrEmpty() }
            ?: (if (isLowThresholdAd()) {
                "#F49D17"
            } else {
                adInfo?.ui?.closeTipReqNextBtnColor.takeIf { !it.isNullOrEmpty() } ?: "#31C27C"
            })
        // The order matters. prepareSwitchState fills autoAdTips and autoAdTipsShowTime, and
        // prepareAutoTips reads them next.
        prepareSwitchState()
        prepareAutoTips()
        prepareCloseTexts()
    }

    /**
     * ${clickRewardTime} becomes "%d" so that refreshTitleAndDescription can later put the
     * remaining seconds in through formatRegex. setRewardFreeTime calls this again.
     */
    fun prepareCloseTexts() {
        this.closeTipAchievedDetailText = adInfo?.ui?.closeTipAchievedDetailUnclickText
        this.closeTipUnmetDetailClickText = adInfo?.ui?.closeTipUnmetDetailClickText?.replace("\${clickRewardTime}", "%d")
        this.closeTipUnmetDetailUnclickText = adInfo?.ui?.closeTipUnmetDetailUnclickText?.replace("\${clickRewardTime}", "%d")
        this.closeTipImageTextConfirmText = adInfo?.ui?.closeTipImageTextConfirmButtonText
        this.closeTipAchievedCancelText = adInfo?.ui?.closeTipAchievedUnClickCancelBtnTxt
        this.closeTipUnmetClickCancelText = adInfo?.ui?.closeTipUnmetClickCancelBtnTxt
        this.closeTipUnmetUnclickCancelText = adInfo?.ui?.closeTipUnmetUnclickCancelBtnTxt
    }

    fun prepareAutoTips() {
        Logger2.info("RewardAd", "prepareRewardAutoTips, autoAdTips = $autoAdTips, autoAdTipsShowTime = $autoAdTipsShowTime")
        // The tips are shown only when the tips text is not empty and the show time is above 0.
        if (!TextUtils.isEmpty(autoAdTips) && (autoAdTipsShowTime ?: 0) > 0) {
            val tipsContainer = findView<ViewGroup>(R.id.tme_ad_auto_button_con)
            autoAdTipsContainer = tipsContainer
            // A host-supplied autoAdView takes the place of the default tips. In that case
            // autoAdTipsContainer is switched to the custom container.
            if (autoAdView != null) {
                val customTipsContainer = findView<ViewGroup>(R.id.tme_ad_auto_open_custom_container)
                autoAdTipsContainer = customTipsContainer
                customTipsContainer?.visibility = View.VISIBLE
                // The view is detached first, because addView throws when a child already has a
                // parent.
                autoAdView?.let { ViewUtils.removeFromParent(it) }
                autoAdTipsContainer?.addView(autoAdView)
            } else {
                val tipsText = tipsContainer?.findViewById<TextView>(R.id.tme_ad_auto_text)
                tipsText?.text = autoAdTips
                autoAdTipsContainer?.visibility = View.VISIBLE
                val closeButton = autoAdTipsContainer?.findViewById<TextView>(R.id.tme_ad_auto_enter_close_btn)
                autoAdEnterCloseButton = closeButton
                if (showAutoOpenCloseBubble && closeButton != null) {
                    closeButton.visibility = View.VISIBLE
                }
                // Tapping close sets autoAdTipsClicked, which later makes
                // updateAutoAdTipVisibility hide the dialog's switch text. The tap also swaps in
                // the close text and notifies the listener with 2.
                autoAdEnterCloseButton?.setOnClickListener {
                    autoAdTipsClicked = true
                    it.visibility = View.GONE
                    tipsText?.text = autoAdEnterCloseText
                    listener?.notifyAutoOpenClose(2)
                }
                Logger2.info("RewardAd", "buttonColor = ${adInfo?.ui?.rewardBtnColor}")
                // The color is set only when rewardBtnColor is present. A value that cannot be
                // parsed falls back to the default blue.
                adInfo?.ui?.rewardBtnColor?.let {
                    val color = ColorUtils.parseColorOrNull(it) ?: Color.parseColor("#2E51FF")
                    autoAdEnterCloseButton?.setTextColor(color)
                }
            }
        }
    }

    fun prepareSwitchState() {
        // The switch is on when the change flag is 1, or when the flag is 2 and
        // adConfig.showOpenVip is true.
        this.isSwitchEnabled = adInfo?.ui?.rewardCloseTipChangeFlag == 1 || showOpenVipSwitch()
        Logger2.info("RewardAd", "Switch type：" + adInfo?.ui?.rewardCloseTipChangeFlag + "，allShowOpenVip：" + adConfig?.showOpenVip)
        this.autoAdTips = adInfo?.ui?.rewardAutoEnterText
        this.autoAdTipsShowTime = adInfo?.ui?.rewardAutoEnterDuration
        this.autoAdEnterCloseText = adInfo?.ui?.rewardAutoEnterCloseText
        this.autoAdCloseAlertText = adInfo?.ui?.rewardAutoEnterCloseAlertText
        this.autoAdCloseLeaveTime = adInfo?.ui?.rewardAutoEnterCloseLeaveTime ?: 0
        val autoEnterTipsStr = this.autoAdTips
        val enterTimeStr = this.autoAdTipsShowTime?.toString()
        val autoEnterCloseStr = this.autoAdCloseAlertText
        val leaveTimeStr = this.autoAdCloseLeaveTime.toString()
        Logger2.info("RewardAd", "autoAdTips = $autoEnterTipsStr, autoAdTipsShowTime = $enterTimeStr, autoAdCloseAlert = $autoEnterCloseStr, autoAdCloseLeaveTime = $leaveTimeStr")
        this.closeTipStyle = adInfo?.ui?.rewardCloseTipStyle ?: 0
        this.closeClickArea = adInfo?.ui?.closeClickArea ?: 1
        // With a show time of 5000 and a reward time of 30000, 5000 is stored. A show time of
        // 30000, a negative value, or a missing reward time (counted as 0) stores nothing.
        adInfo?.ui?.rewardChangeBtnShowTime?.let { showTime ->
            val time = showTime.toLong()
            val rewardTime = rewardPage?.rewardTime?.toLong() ?: 0L
            if (0L <= time && rewardTime > time) {
                this.switchButtonShowTime = time
            }
        }
        // inflate replaces the stub and takes it out of its parent. The parent check therefore
        // keeps a second call from inflating again.
        if (this.switchButtonShowTime >= 0L) {
            val stub = findView<ViewStub>(R.id.tme_ad_switch_view_stub)
            if (stub?.parent != null) {
                stub.inflate()
            }
            val switchGroup = findView<ViewGroup>(R.id.tme_ad_switch_button_con)
            this.switchButton = switchGroup
            val text = switchGroup?.findViewById<TextView>(R.id.tme_ad_switch_text)
            if (!TextUtils.isEmpty(adInfo?.ui?.rewardChangeBtnText)) {
                text?.text = adInfo?.ui?.rewardChangeBtnText
                Logger2.info("RewardAd", "switch Or openVip Button Text: " + adInfo?.ui?.rewardChangeBtnText)
            }
            // A tap starts the switch flow and then reports a click for the ad.
            switchButton?.setOnClickListener {
                clickSwitchAd(this)
                adInfo?.let { info ->
                    val reportMap = LinkedHashMap<String, String?>()
                    reportMap["channel_type"] = adConfig?.params?.getString("channel_type", "")
                    MadReportManager.reportClickAction(
                        info,
                        visible = 22
                    )
                }
            }
        }
    }

    /**
     * Only pages with imageTextClickEnabled reach refreshTitleAndDescription. Other pages either
     * return, or get their cancel text filled from placeholders in the landscape branch.
     */
    fun refreshCancelButtonText() {
        if (isLandscapeEnabled() && closeCoverView == null) {
            val page = rewardPage ?: return
            if (!page.imageTextClickEnabled) {
                // A position of 12500 gives 12 seconds shown. Any position below 1000 counts as 1.
                val showedTimeSec = if (page.currentPosition >= 1000) page.currentPosition / 1000 else 1
                // If the reward time is at least the video duration, the remaining time in seconds
                // is used, with a minimum of 1. Otherwise it is the reward seconds minus the shown
                // seconds; for example, 15000 and 12 give 3.
                val residueTimeSec = if (page.rewardTime >= page.videoDuration) {
                    val remaining = page.remainingTime
                    if (remaining >= 1000) remaining / 1000 else 1
                } else {
                    page.rewardTime / 1000 - showedTimeSec
                }
                try {
                    val text = this.cancelButtonText
                        ?.replace("__showedtime__", showedTimeSec.toString())
                        ?.replace("__residuetime__", residueTimeSec.toString())
                    // Any __name__ token still left is one this code does not fill. In that case
                    // the default cancel text from resources is used.
                    val regex = Regex("[_][_][A-Za-z0-9]*[_][_]")
                    if (text != null && regex.containsMatchIn(text)) {
                        cancelButton?.text = activity.getString(R.string.tme_ad_reward_close_dialog_cancel_button)
                        return
                    }
                    cancelButton?.text = text
                    return
                } catch (e: Throwable) {
                    Logger2.errorWithThrowable("RewardAd", "refreshCancelButtonText error: ", e)
                    cancelButton?.text = activity.getString(R.string.tme_ad_reward_close_dialog_cancel_button)
                    return
                }
            }
        } else {
            val page = rewardPage
            if (page == null || !page.imageTextClickEnabled) {
                return
            }
        }
        refreshTitleAndDescription()
    }

    /**
     * The title comes from closeTipTitle. The description and cancel texts depend on whether the
     * reward is unmet, and on whether the page was clicked.
     */
    fun refreshTitleAndDescription() {
        if (closeTitleView == null) {
            closeTitleView = closeDialogRootView?.findViewById(R.id.tme_ad_tv_title)
        }
        setTitleText(adInfo?.ui?.closeTipTitle)
        if (closeCoverView == null) {
            setTextColorSafe(cancelButton, "#FFFFFF")
        }
        closeDialogRootView?.findViewById<TextView>(R.id.tme_ad_tv_confirm)?.text = this.closeTipImageTextConfirmText
        val descView = closeDialogRootView?.findViewById<TextView>(R.id.tme_ad_tv_description)
        val page = rewardPage
        if (page != null) {
            if (page.currentPosition < page.rewardTime) {
                // When archiveRewardTime is not -1, it is used as is. Otherwise a reward time of
                // 30000 at position 12500 gives ceil(17.5), which is 18.
                val restTimeSec = if (page.archiveRewardTime != -1) {
                    page.archiveRewardTime
                } else {
                    ceil((page.rewardTime - page.currentPosition) / 1000.0).toInt()
                }
                if (page.isClicked) {
                    descView?.text = this.closeTipUnmetDetailClickText?.let { text ->
                        formatRegex.replace(text, restTimeSec.toString())
                    }
                    cancelButton?.text = this.closeTipUnmetClickCancelText
                } else {
                    descView?.text = this.closeTipUnmetDetailUnclickText?.let { text ->
                        formatRegex.replace(text, restTimeSec.toString())
                    }
                    cancelButton?.text = this.closeTipUnmetUnclickCancelText
                }
                Logger2.debug(
                    "RewardAd",
                    "archiveRewardTime = ${rewardPage?.archiveRewardTime}, restTime = $restTimeSec"
                )
            } else if (!page.isClicked) {
                descView?.text = this.closeTipAchievedDetailText
                cancelButton?.text = this.closeTipAchievedCancelText
            }
            val descText = descView?.text?.toString() ?: ""
            // If replacing ${freeTime} leaves the text empty, a default sentence is built instead.
            // It uses rewardTime/1000 seconds when the video is longer than the reward time.
            var displayText: CharSequence = freeTimeFormatter.replaceIfContainFreeTimePlaceholder(descText, currentFreeTime)
            if (descView != null) {
                if (displayText.isEmpty()) {
                    displayText = if (page.videoDuration > page.rewardTime) {
                        "观看${page.rewardTime / 1000}秒视频，可获得奖励"
                    } else {
                        "观看完视频，可获得奖励"
                    }
                }
                descView.text = displayText
            }
        }
    }

    /**
     * This runs only for the new card style. It fills the title with the advertiser name, the
     * description with ui.desc, and loads the logo when one is set.
     */
    fun bindNewSwitchCardStyle() {
        if (!isNewSwitchCardStyle()) {
            Logger2.info("RewardAd", "it is not new switch card style")
            return
        }
        val adInfo = this.adInfo
        adInfo?.let {
            setTitleText(it.ui?.corporateImageName)
            closeDialogRootView?.findViewById<TextView>(R.id.tme_ad_tv_description)?.text = it.ui?.desc
            it.ui?.corporateLogo?.let { logo ->
                ImageLoader.getInstance().load(
                    logo,
                    closeDialogRootView?.findViewById<RoundImageView>(R.id.tme_ad_dialog_advertiser_logo)
                )
            }
        }
        // With closeClickArea 1, tapping the card area dismisses closeDialog2 and sends the page a
        // click with 28.
        if (isNewSwitchCardStyle() && closeClickArea == 1) {
            closeDialogRootView?.findViewById<View>(R.id.tme_ad_dialog_click_area)?.setOnClickListener {
                closeDialog2?.dismiss()
                rewardPage?.handleClick(28)
            }
        }
    }

    /**
     * Three things are needed: the mute and song-component checks must pass, and the host must
     * have supplied a player view and its layout params. The work is posted to the main thread,
     * and the bridge's mute state is synced before the player is shown.
     */
    fun showFloatPlayerIfNeeded() {
        if (!canShowPlayerWidget()) {
            Logger2.info("RewardAd", "showFloatPlayerIfNeeded, can not show player widget")
            return
        }
        val config = adConfig
        val playerView = config?.customPlayerView
        if (playerView == null) {
            Logger2.warn("RewardAd", "showFloatPlayerIfNeeded, customPlayerView is null")
            return
        }
        val layoutParams = config.customPlayerLayoutParams
        if (layoutParams == null) {
            Logger2.warn("RewardAd", "showFloatPlayerIfNeeded, layoutParams is null")
            return
        }
        ViewUtils.runOnMainThread {
            evvivoDynamicAd?.setVideoMute(isVideoMute)
            floatPlayer.showCustomPlayer(playerView, layoutParams)
        }
    }

    fun showOpenVipSwitch(): Boolean {
        return adInfo?.ui?.rewardCloseTipChangeFlag == 2 && adConfig?.showOpenVip == true
    }

    fun showCloseDialog() {
        Logger2.info("RewardAd", "showCloseDialog")
        // The dialog is built only on the first call and reused after that. Every call still
        // reports an exposure, shows the dialog and pauses the delegate's countdown.
        if (closeDialogView == null) {
            closeDialogView = closeDialogCustomView
                ?: LayoutInflater.from(activity).inflate(R.layout.tme_ad_dialog_req_next_click_close, null)
            initReqNextDialog()
            closeDialog = Dialog(activity)
            // The host's custom view may already be attached somewhere, so it is detached before
            // setContentView.
            closeDialogView?.let { ViewUtils.removeFromParent(it) }
            closeDialogView?.let {
                // requestWindowFeature must come before setContentView, or Android throws.
                closeDialog?.requestWindowFeature(1)
                closeDialog?.setContentView(it)
            }
            closeDialog?.setCanceledOnTouchOutside(false)
            // On dismiss, the video and the delegate's countdown resume, and the page is told the
            // dialog is gone.
            closeDialog?.setOnDismissListener {
                rewardPage?.resumeVideo()
                rewardPage?.setDialogShowing(false)
                floatingAdController?.currentMode?.resumeCountdown(false)
            }
            // A second back press within 500 ms is ignored; for example, presses at 1000 and 1300
            // ms handle only the first. Returning false leaves the key to the dialog's default
            // handling.
            closeDialog?.setOnKeyListener { _, keyCode, _ ->
                if (keyCode == 4) {
                    val now = SystemClock.elapsedRealtime()
                    if (now - lastBackPressTime >= 500) {
                        lastBackPressTime = SystemClock.elapsedRealtime()
                        Logger2.info("RewardAd", "showCloseDialog, back press!")
                        if (isPageVisible) {
                            rewardPage?.resumeVideo()
                            closeDialog?.dismiss()
                        }
                    }
                }
                false
            }
            closeDialog?.window?.setBackgroundDrawable(ColorDrawable(0))
        }
        adInfo?.let { info ->
            MadReportManager.reportExposeAction(
                info,
                ExposeInfo(ExposeType.STRICT, 0, 50),
                visible = 53
            )
        }
        closeDialog?.show()
        rewardPage?.onCloseDialogShow()
        floatingAdController?.currentMode?.pauseCountdown()
        closeDialogView?.let { listener?.onShowCloseDialog(it, 2) }
    }

    /**
     * Any one of the three conditions is enough.
     */
    fun isLandscapeEnabled(): Boolean {
        return adInfo?.ui?.enableLandscape == 1 || closeTipStyle == 1 || closeTipStyle == 2
    }

    fun updateAutoAdTipVisibility() {
        Logger2.info(
            "RewardAd",
            "autoAdCloseAlert = $autoAdCloseAlertText, currentPosition = ${rewardPage?.currentPosition}, autoAdCloseLeaveTime = $autoAdCloseLeaveTime"
        )
        // With no alert text there is nothing to hide. Otherwise the switch text hides once the
        // tips were tapped or the position has passed autoAdCloseLeaveTime.
        if (TextUtils.isEmpty(autoAdCloseAlertText)) {
            return
        }
        if (!autoAdTipsClicked && (rewardPage?.currentPosition ?: 0) <= autoAdCloseLeaveTime) {
            return
        }
        closeDialogRootView?.findViewById<TextView>(R.id.tme_ad_tv_switch)?.visibility = View.GONE
    }

    /**
     * Returns the longest prefix length of text that fits in width next to the exit label, with
     * both measured at 12dp. Empty text, or a label that alone does not fit, gives 0.
     */
    fun calcFittingLength(width: Int, text: CharSequence?): Int {
        if (text != null && text.isNotEmpty()) {
            val paint = Paint()
            // The context is looked up in this order: TmeAdsCore.context, then SdkEnv.application,
            // then ActivityThread.currentApplication through reflection. The reflected result is
            // cached in SdkEnv, and any failure becomes an IllegalStateException.
            val appContext: Context = TmeAdsCore.context ?: try {
                SdkEnv.application ?: run {
                    val currentApplicationMethod = Class.forName("android.app.ActivityThread")
                        .getDeclaredMethod("currentApplication")
                    currentApplicationMethod.isAccessible = true
                    val current = currentApplicationMethod.invoke(null)
                    Log.i("UniSDK_SdkEnv", "getContext from invoke $current")
                    val application = current as Application
                    SdkEnv.application = application
                    application
                }
            } catch (e: Throwable) {
                throw IllegalStateException("sdk not init. context is null")
            }
            paint.textSize = DisplayUtils2.dipToPx(appContext, 12f).toFloat()
            val exitTextWidth = paint.measureText(activity.getString(R.string.tme_ad_reward_top_tip_exit))
            val maxWidth = width.toFloat()
            if (exitTextWidth >= maxWidth) {
                return 0
            }
            // The scan goes from the full length downward. For example, with width 300 and a label
            // of 60, it returns the first length whose width is at most 240.
            for (length in text.length downTo 0) {
                if (paint.measureText(text, 0, length) + exitTextWidth <= maxWidth) {
                    return length
                }
            }
            paint.reset()
        }
        return 0
    }

    /**
     * When rootView is set, a view missing there is not looked for in the activity.
     */
    fun <T : View> findView(id: Int): T? {
        val view = rootView
        if (view != null) {
            return view.findViewById(id)
        }
        return activity.findViewById(id)
    }

    fun createCustomContainer() {
        this.customContainer = FrameLayout(activity)
        val params = ConstraintLayout.LayoutParams(-1, -1)
        // The top margin is 124dp only when both level lists are non-empty and the same size.
        // Otherwise it is 100dp. The bottom margin is always 280dp.
        val timeList = adInfo?.ui?.levelRewardTimeList
        val durationList = adInfo?.ui?.levelRewardDurationList
        val hasLevelReward = !(timeList == null || timeList.isEmpty() || durationList == null ||
            durationList.isEmpty() || timeList.size != durationList.size)
        params.topMargin = DisplayUtils2.dipToPx(activity, if (hasLevelReward) 124f else 100f)
        params.bottomMargin = DisplayUtils2.dipToPx(activity, 280f)
        try {
            // The host gets the attached container through onAdCustomContainer. A failure is
            // logged and does not stop the page.
            customContainer?.let { container ->
                container.layoutParams = params
                adContainer?.addView(customContainer)
                listener?.onAdCustomContainer(container)
            }
        } catch (e: Exception) {
            Logger2.errorWithThrowable("RewardAd", "addCustomView error ", e)
        }
    }

    /**
     * Mode 1 tests configuration.orientation, while modes 2 and 3 use DisplayUtils2.isLandscape.
     * Any other mode hides the cover and uses the full screen size.
     */
    fun setClickAreaSize(params: ViewGroup.LayoutParams) {
        Logger2.info("RewardAd", "rewardVideoClickArea = ${adInfo?.ui?.rewardVideoClickArea}")
        videoCoverView?.visibility = View.VISIBLE
        videoCoverView?.contentDescription = adInfo?.ui?.corporateImageName
        val minSide = Math.min(screenWidth, screenHeight)
        val maxSide = Math.max(screenWidth, screenHeight)
        val width: Int
        val height: Int
        val clickArea = adInfo?.ui?.rewardVideoClickArea
        // On a portrait screen of 1080x2340, mode 1 gives 1080 by 2340 minus 20dp.
        if (clickArea == 1) {
            if (activity.resources.configuration.orientation != 1) {
                width = maxSide
                height = maxSide - DisplayUtils2.dipToPx(activity, 100f)
            } else {
                width = minSide
                height = maxSide - DisplayUtils2.dipToPx(activity, 20f)
            }
        } else if (clickArea == 2) {
            if (DisplayUtils2.isLandscape(activity)) {
                width = maxSide / 2
                height = minSide
            } else {
                width = minSide
                height = maxSide / 2
            }
        } else if (clickArea == 3) {
            if (DisplayUtils2.isLandscape(activity)) {
                width = maxSide / 3
                height = minSide
            } else {
                width = minSide
                height = maxSide / 3
            }
        } else {
            videoCoverView?.visibility = View.GONE
            width = minSide
            height = maxSide
        }
        Logger2.info("RewardAd", "setClickArea, width = $width, height = $height")
        params.width = width
        params.height = height
        if (DisplayUtils2.isLandscape(activity)) {
            videoCoverNoClickView?.visibility = View.GONE
            Logger2.info("RewardAd", "hide videoViewCanNotClickArea")
        }
    }

    /**
     * Nothing happens when the view or the color is null. A color string that cannot be parsed is
     * logged and leaves the current color in place.
     */
    fun setTextColorSafe(field: TextView?, color: String?) {
        if (field != null && color != null) {
            try {
                field.setTextColor(Color.parseColor(color))
            } catch (e: Throwable) {
                Logger2.errorWithThrowable("RewardAd", "setTextColor, setColor($color) error", e)
            }
        }
    }

    fun configRewardAd(adInfo: AdInfo?) {
        // Read mode needs material id 1735 and a landing page that is not empty.
        this.isReadMode = adInfo?.ui?.adMaterialId == 1735 &&
            !TextUtils.isEmpty(adInfo?.landingPage?.landingPage)
        val materialId = adInfo?.ui?.adMaterialId
        this.isImageMode = materialId == 600 || materialId == 65
        this.landingPageStyle = adInfo?.ui?.rewardLandingPageStyle ?: 0
        // Wallpaper is allowed only outside read mode and scroll mode, and it needs a bottom card
        // that is not empty.
        this.isWallpaper = if (!isReadMode && !isLandingPageScrollMode()) {
            adInfo?.ui?.wallpaperEnable == 1 && !adInfo.ui?.rewardWallpaperBottomCard.isNullOrEmpty()
        } else {
            false
        }
        // This runs after isWallpaper is computed. A low-memory downgrade also turns a would-be
        // scroll-mode ad into image mode, because isLandingPageScrollMode then sees isImageMode as
        // true.
        if (adInfo != null && MemoryUtils.isJvmLowMemory(adInfo.posId ?: "") && !isReadMode && !isImageMode) {
            Logger2.info("RewardAd", "low memory downgrade to ImageReward mode")
            isImageMode = true
        }
        // The first match wins, in this order: landing-page scroll, read, image, then plain video.
        this.rewardPage = when {
            isLandingPageScrollMode() -> {
                Logger2.info("RewardAd", "is landing page scroll mode, return")
                NestedScrollRewardPage(adInfo, this)
            }
            isReadMode -> {
                Logger2.info("RewardAd", "is reward read mode, return")
                ModeVariantB(adInfo, this)
            }
            isImageMode -> {
                Logger2.info("RewardAd", "is image reward mode, return")
                ImageRewardView(adInfo, this)
            }
            else -> {
                Logger2.info("RewardAd", "is simple video mode")
                SimpleVideoMode(adInfo, this)
            }
        }
    }

    /**
     * The steps are: pick the text, turn every __name__ token into %d, fill %d with seconds, then
     * fill ${freeTime}. With 15000, "watch __t__ more" becomes "watch 15 more". Every token gets
     * the same number.
     */
    fun setCloseTipUnmetText(unmetTimeMs: Int?) {
        Logger2.info("RewardAd", "setCloseTipUnmetText, time:$unmetTimeMs")
        val unmetRegex = Regex("[_][_][A-Za-z0-9]*[_][_]")
        this.closeTipUnmetText = adConfig?.closeTipUnmetText ?: adInfo?.ui?.closeTipUnmetText
        if (this.closeTipUnmetText.isNullOrEmpty()) {
            this.closeTipUnmetText = activity.getString(R.string.tme_ad_reward_close_tip_unmet)
        }
        val unmetText = closeTipUnmetText
        if (unmetText != null && unmetRegex.containsMatchIn(unmetText)) {
            this.closeTipUnmetText = closeTipUnmetText?.let {
                unmetRegex.replace(it, "%d")
            }
        }
        val formatText = closeTipUnmetText
        if (formatText != null && formatRegex.containsMatchIn(formatText)) {
            this.closeTipUnmetText = closeTipUnmetText?.let { text ->
                formatRegex.replace(text, ((unmetTimeMs ?: 30000) / 1000).toString())
            }
        }
        this.closeTipUnmetText = closeTipUnmetText?.let {
            freeTimeFormatter.replaceIfContainFreeTimePlaceholder(it, currentFreeTime)
        }
    }

    fun setTitleText(text: String?) {
        // A null text clears the title.
        closeTitleView?.text = text?.let { freeTimeFormatter.replaceIfContainFreeTimePlaceholder(it, currentFreeTime) }
    }

    /**
     * The order matters. The mode must exist before prepareData reads its reward time, and
     * autoAdView must be set before prepareAutoTips uses it.
     */
    fun notifyOnCreate(adList: ArrayList<AdInfo>?) {
        configRewardMode(adList)
        sceneType = adConfig?.sceneType ?: 0
        autoAdView = adConfig?.autoAdView
        Logger2.info("RewardAd", "notifyOnCreate")
        val delegate = floatingAdController
        if (delegate == null) {
            (rewardPage as? RewardAdListener)?.onCreate()
        } else {
            delegate.onCreate()
        }
        initViews()
        createCustomContainer()
        prepareData()
        createFloatingWindow()
    }

    /**
     * One ad is configured directly. With evvivo enabled, the ad at evvivoAdIndex (default 0) is
     * used, and the activity closes if there is none. Otherwise a MultiModeDelegate takes the
     * whole list, null included.
     */
    fun configRewardMode(adList: List<AdInfo>?) {
        Logger2.info("RewardAd", "configRewardMode evvivoValid = ${adConfig?.evvivoValid}")
        // The evvivo branch reads adConfig's flag, not this controller's amsEvvivoEnable field. So
        // it still applies on the native fallback after an evvivo failure.
        if (adList != null && adList.size == 1) {
            configRewardAd(adList.firstOrNull())
        } else if (adConfig?.amsEvvivoEnable == true) {
            val info = adList?.getOrNull(evvivoAdIndex ?: 0)
            adInfo = info
            if (info == null) {
                Logger2.info("RewardAd", "configRewardMode no evvivo ad")
                // A missing ad at the index closes the page through the listener and finishes the
                // activity.
                listener?.onClose()
                activity.finish()
            } else {
                configRewardAd(info)
            }
        } else {
            val delegate = MultiModeDelegate(adList, this)
            floatingAdController = delegate
            rewardPage = delegate.currentMode
        }
    }

    /**
     * Showing needs text that is not blank, and it hides the regular tips container. Any other
     * call hides the view.
     */
    fun visibleAutoAdSqTipsView(isVisible: Boolean, text: String? = null) {
        Logger2.info("RewardAd", "visibleAutoAdSqTipsView visible:$isVisible")
        val tipView = findView<TextView>(R.id.tme_ad_auto_sq_text)
        if (isVisible && text != null && text.isNotBlank()) {
            autoAdTipsContainer?.visibility = View.GONE
            if (tipView != null) {
                tipView.text = text
                tipView.visibility = View.VISIBLE
            }
        } else if (tipView != null) {
            tipView.visibility = View.GONE
        }
    }

    fun addSwitchLoadingView() {
        Logger2.info("RewardAd", "addSwitchLoadingView")
        try {
            loadingView = LoadingView(activity)
            // A transparent frame the size of the screen holds the centered loading view inside a
            // dialog.
            val frameLayout = FrameLayout(activity).also { fl ->
                fl.minimumHeight = screenHeight
                fl.minimumWidth = screenWidth
                fl.setBackgroundColor(Color.parseColor("#00ffffff"))
            }
            switchLoadingDialog = Dialog(activity).also { dialog ->
                dialog.setContentView(frameLayout)
            }
            val layoutParams = FrameLayout.LayoutParams(-2, -2).also { lp ->
                lp.gravity = 17
            }
            loadingView?.getView()?.layoutParams = layoutParams
            frameLayout.addView(loadingView?.getView())
            loadingView?.show()
            val window = switchLoadingDialog!!.window
            window?.setBackgroundDrawable(ColorDrawable(0))
            // Flag 8 is FLAG_NOT_FOCUSABLE, so the loading dialog does not take key focus.
            window?.setFlags(8, 8)
            switchLoadingDialog?.show()
        } catch (e: Exception) {
            Logger2.error("RewardAd", "addSwitchLoadingView " + e.message)
        }
    }

    /**
     * This must run before bindCloseButtons and initSwitchDialog, which read closeDialogRootView
     * from here.
     */
    fun initCloseDialog(style: Int) {
        setCloseTipUnmetText(rewardPage?.rewardTime)
        // The layout is chosen in this order: landscape, then image-text click, then style 1, then
        // style 2, then the default.
        val layoutId = if (adInfo?.ui?.enableLandscape == 1) {
            R.layout.tme_ad_dialog_reward_landscape
        } else if (rewardPage?.imageTextClickEnabled == true) {
            R.layout.tme_ad_dialog_image_text_click_close
        } else if (style == 1) {
            R.layout.tme_ad_dialog_reward_switch_close
        } else if (style == 2) {
            R.layout.tme_ad_dialog_reward_switch_close_2
        } else {
            R.layout.tme_ad_dialog_reward_close
        }
        closeDialogRootView = LayoutInflater.from(activity).inflate(layoutId, null)
        Logger2.info("RewardAd", "closeDialog style:$style")
        closeTitleView = closeDialogRootView!!.findViewById(R.id.tme_ad_tv_title)
        val page = rewardPage
        // When the reward time is shorter than the video, closeTipText itself is replaced by the
        // unmet text. Later titles built from it keep that text.
        if ((page?.rewardTime ?: 0) < (page?.videoDuration ?: 0)) {
            closeTipText = closeTipUnmetText
        }
        setTitleText(closeTipText)
        setTextColorSafe(closeTitleView, titleTextColor)
    }

    /**
     * Returns true only when a dynamic bridge was created and started. Any exception, including a
     * missing evvivo container, returns false so the caller takes the native path.
     */
    fun runAmsDynamicIfNeed(adList: ArrayList<AdInfo>?): Boolean {
        try {
            var dynamicAd: DynamicAdBridge? = null
            amsEvvivoEnable = adConfig?.amsEvvivoEnable
            Logger2.info("RewardAd", "amsEvvivoEnable=$amsEvvivoEnable, evvivoValid=${adConfig?.evvivoValid}")
            if (amsEvvivoEnable == true && adConfig?.evvivoValid == true) {
                // The mute state is read before the bridge is made. showFloatPlayerIfNeeded and
                // canShowPlayerWidget depend on it.
                isVideoMute = adInfo?.ui?.videoMute == 1
                val evvivoContainer = findView<ViewGroup>(R.id.tme_ad_evvivo_container)
                val currentAdInfo = adInfo
                val renderCallback = object : AdRenderCallback {
                    // Render failure falls back to native rendering. amsEvvivoEnable is cleared
                    // first, because onAttachedToWindow returns early while it is true. Only
                    // renderType <= 0 marks evvivo as failed.
                    override fun onFailure(mainErrorCode: Int, subErrorCode: Int, errorMessage: String?, renderType: Int) {
                        Logger2.error("RewardAd", "onFailure, mainErrorCode:$mainErrorCode,subErrorCode:$subErrorCode,errorMessage:$errorMessage")
                        if (renderType <= 0) {
                            Logger2.warn("RewardAd", "mark evvivo failed")
                            isEvvivoFailed = true
                        }
                        amsEvvivoEnable = false
                        notifyOnCreate(adList)
                        onAttachedToWindow()
                    }

                    // The native path calls createFloatingWindow from notifyOnCreate, so a
                    // successful dynamic render calls it here instead.
                    override fun onSuccess() {
                        Logger2.info("RewardAd", "runDynamicIfNeed onSuccess")
                        createFloatingWindow()
                    }
                }
                val container = evvivoContainer!!
                // A bridge is built only when the dynamic class is present and AdConfigHolder's
                // config is not empty. Otherwise a "create fail" event is reported.
                if (BitmapUtils.isClassAvailable("com.qq.e.tg.tangram.dynamic.TGDynamicAd")) {
                    if (AdConfigHolder.instance.config.get().isNotEmpty()) {
                        dynamicAd = EvvivoRewardAd(currentAdInfo, this, container, renderCallback)
                    } else {
                        AdEventReporter.report(
                            "reward_evvivo", currentAdInfo, "check", null, currentAdInfo?.posId, "0", "create fail"
                        )
                    }
                } else {
                    AdEventReporter.report(
                        "reward_evvivo", currentAdInfo, "check", null, currentAdInfo?.posId, "0", "create fail"
                    )
                }
                evvivoDynamicAd = dynamicAd
                dynamicAd?.start()
                // The result depends on the stored field, so a bridge that was built returns true
                // even before it renders.
                if (evvivoDynamicAd == null) {
                    Logger2.info("RewardAd", "no ams dynamic ")
                    return false
                }
                return true
            }
            // When evvivo is off or invalid, the flag is cleared so that onAttachedToWindow does
            // not skip exposure.
            amsEvvivoEnable = false
            return false
        } catch (e: Exception) {
            Logger2.errorWithThrowable("RewardAd", "no ams dynamic error ", e)
            return false
        }
    }

    fun getStringRes(resId: Int): String {
        return activity.getString(resId)
    }

    /**
     * Both conditions are needed: the video must be muted, and songPlayingComponent must be
     * exactly "1".
     */
    fun canShowPlayerWidget(): Boolean {
        if (!isVideoMute) {
            Logger2.info("RewardAd", "canShowPlayerWidget, videoMute is false! return")
            return false
        }
        return adInfo?.ui?.songPlayingComponent == "1"
    }

    /**
     * With a show time of 5000, position 5200 hides the tips and 4900 leaves them. This only ever
     * hides the tips and never shows them.
     */
    fun hideAutoAdTips(currentPosition: Int) {
        if (autoAdTipsContainer?.visibility == View.VISIBLE &&
            (currentPosition >= (autoAdTipsShowTime ?: 0) || rewardPage?.isEndcardShown() == true)
        ) {
            autoAdTipsContainer?.visibility = View.GONE
        }
    }

    /**
     * The answer is false while the close dialog root is visible and closeDialog2 is showing or
     * null. If the req-next dialog exists, it can show only after the reward and while it is not
     * already showing. Otherwise the answer is true.
     */
    fun canShowDialog(): Boolean {
        val dialogRoot = closeDialogRootView
        if (dialogRoot != null && dialogRoot.visibility == View.VISIBLE) {
            val dialog = closeDialog2
            if (dialog == null || dialog.isShowing) {
                return false
            }
        }
        return if (closeDialog != null) {
            rewardPage?.isRewarded() == true && closeDialog?.isShowing == false
        } else {
            true
        }
    }

    fun createFloatingWindow() {
        if (!canShowPlayerWidget()) {
            Logger2.info("RewardAd", "createFloatingWindow, can not show player widget")
            return
        }
        Logger2.info("RewardAd", "show float player")
        floatPlayer.show()
        // Event 26 tells the listener that the float player was shown.
        listener?.notifyCommonEvent(26, null)
    }

    /**
     * The texts were built with the old value, so they are rebuilt here. The top tip
     * re-initializes only when it has an icon.
     */
    fun setRewardFreeTime(freeTimeSec: Int) {
        this.currentFreeTime = freeTimeSec
        prepareCloseTexts()
        refreshCancelButtonText()
        rewardPage?.let {
            it.topTipDelegate?.let { topView ->
                Logger2.debug("RewardAd_TopViewDelegate", "setRewardFreeTime :$freeTimeSec")
                topView.rewardFreeTime = freeTimeSec
                val icon = topView.adInfo?.ui?.topTipIcon
                if (icon != null && icon.isNotEmpty()) {
                    topView.initTopTipTexts()
                }
            }
            it.endcardDelegate?.let { endcard ->
                Logger2.debug("RewardAd_EndcardDelegate", "setRewardFreeTime")
                endcard.rewardFreeTime = freeTimeSec
            }
            it.adDelegate?.let { cardDelegate ->
                cardDelegate.rewardFreeTime = freeTimeSec
            }
        }
        evvivoDynamicAd?.setRewardFreeTime(freeTimeSec)
    }

    fun getRewardDuration(): Long {
        // Returns -1 when adConfig does not set a duration.
        return adConfig?.rewardDuration ?: -1L
    }

    fun refreshSwitchButton(currentPosition: Int) {
        // Once the end card is showing, the switch button stays hidden.
        if (rewardPage?.isEndcardShown() == true) {
            switchButton?.visibility = View.GONE
            return
        }
        val showTime = switchButtonShowTime
        // With a show time of 5000: position 4900 does nothing, 5000 shows the button and reports
        // it, and 5100 does nothing. The visibility check limits the report to the change into
        // visible.
        if (0L <= showTime && currentPosition >= showTime && !isWallpaper && isSwitchEnabled == true) {
            val page = rewardPage
            if (page == null || !page.isClicked) {
                if (page != null && page.isFinished) {
                    switchButton?.visibility = View.GONE
                } else if (switchButton?.visibility != View.VISIBLE) {
                    switchButton?.visibility = View.VISIBLE
                    // Showing the switch button hides the auto tips, so the two do not overlap.
                    autoAdTipsContainer?.visibility = View.GONE
                    adInfo?.let { info ->
                        val reportMap = LinkedHashMap<String, String?>().also { map ->
                            map["channel_type"] = adConfig?.params?.getString("channel_type", "")
                        }
                        MadReportManager.reportExposeAction(
                            info,
                            ExposeInfo(ExposeType.STRICT, 0, 50),
                            visible = 22
                        )
                    }
                }
            }
        }
    }

    fun hideSwitchLoadDialog() {
        Logger2.info("RewardAd", "hideSwitchLoadDialog")
        // The work is posted to the main thread, so callers on any thread can use it.
        ViewUtils.runOnMainThread {
            try {
                val dialog = switchLoadingDialog
                if (dialog != null && dialog.isShowing) {
                    Logger2.info("RewardAd", "hideSwitchLoadDialog run")
                    loadingView?.hide()
                    switchLoadingDialog?.dismiss()
                }
            } catch (e: Throwable) {
                Logger2.errorWithThrowable("RewardAd", "hide error", e)
            }
        }
    }

    /**
     * closeDialogRootView from initCloseDialog is required. Texts and colors are set only when the
     * host gave no cover view.
     */
    fun bindCloseButtons() {
        cancelButton = closeDialogRootView!!.findViewById(R.id.tme_ad_tv_cancel)
        confirmButton = closeDialogRootView!!.findViewById(R.id.tme_ad_tv_confirm)
        if (closeCoverView == null) {
            cancelButton?.text = this.cancelButtonText
            setTextColorSafe(cancelButton, this.cancelButtonTextColor)
            confirmButton?.text = this.closeTipConfirmText
            setTextColorSafe(confirmButton, this.confirmButtonTextColor)
        }
        val reportExtMap = LinkedHashMap<String, String?>().also { map ->
            map["channel_type"] = adConfig?.params?.getString("channel_type", "")
        }
        cancelButton?.setOnClickListener {
            closeDialog2?.dismiss()
            val page = rewardPage
            if (page != null) {
                // On an image-text page that was not clicked, once the reward is reached, cancel
                // acts as a click. The close report and the video resume are then skipped.
                if (page.imageTextClickEnabled && !page.isClicked && page.currentPosition >= page.rewardTime) {
                    page.handleClick(4, 100012)
                    return@setOnClickListener
                }
                page.resumeVideo()
            }
            adInfo?.let { info ->
                MadReportManager.reportCustomAction(
                    info, "close",
                    visible = 4,
                    clickId = "10001",
                    extraMsg = MadReportManager.toExtraJson(reportExtMap)
                )
            }
        }
        // Confirm stops the video and reports the skip, then shows the end card if the page wants
        // one, or closes the ad otherwise.
        confirmButton?.setOnClickListener {
            rewardPage?.stopVideo()
            closeDialog2?.dismiss()
            listener?.onSkippedVideo()
            adInfo?.let { info ->
                MadReportManager.reportCustomAction(
                    info, "close",
                    visible = 4,
                    clickId = "10002",
                    extraMsg = MadReportManager.toExtraJson(reportExtMap)
                )
            }
            val page = rewardPage
            if (page != null) {
                if (page.shouldShowEndcard()) {
                    page.showEndcardPage()
                } else {
                    page.closeAd()
                }
            }
        }
    }

    /**
     * Defaults apply only without a custom view. Only empty ui strings get the built-in text; a
     * null value sets no text.
     */
    fun initReqNextDialog() {
        reqNextCancelButton = closeDialogView?.findViewById(R.id.tme_ad_tv_cancel)
        reqNextConfirmButton = closeDialogView?.findViewById(R.id.tme_ad_tv_confirm)
        reqNextTitleView = closeDialogView?.findViewById(R.id.tme_ad_tv_title)
        reqNextDescView = closeDialogView?.findViewById(R.id.tme_ad_tv_description)
        if (closeDialogCustomView == null) {
            reqNextCancelButton?.let { button ->
                button.text = adInfo?.ui?.closeTipReqNextBtnTxt?.let { if (it.isEmpty()) "再看一个" else it }
            }
            reqNextCancelButton?.setTextColor(Color.BLACK)
            reqNextConfirmButton?.text = activity.getString(R.string.tme_ad_reward_dialog_req_next_exit)
            reqNextConfirmButton?.let {
                val color = ColorUtils.parseColorOrNull("#676767") ?: Color.BLACK
                it.setTextColor(color)
            }
            reqNextTitleView?.let { title ->
                title.text = adInfo?.ui?.closeTipReqNextTxtTitle?.let { if (it.isEmpty()) "您已获得奖励" else it }
            }
            reqNextDescView?.let { desc ->
                desc.text = adInfo?.ui?.closeTipReqNextSubTxt?.let { if (it.isEmpty()) "再看一条获得更多奖励" else it }
            }
            Logger2.info("RewardAd", "initReqNextDialog text: ${reqNextTitleView?.text} ${reqNextDescView?.text} ${reqNextConfirmButton?.text} ${reqNextCancelButton?.text}")
            // The button background is a 50dp-rounded rectangle, drawn only when the color parses.
            val str: String = adInfo?.ui?.closeTipReqNextBtnColor ?: "#0BE69C"
            ColorUtils.parseColorOrNull(str)?.let { color ->
                val drawable = GradientDrawable().apply {
                    shape = 0
                    setColor(color)
                    cornerRadius = DisplayUtils2.dipToPx(activity, 50f).toFloat()
                }
                reqNextCancelButton?.background = drawable
            }
        }
        // "Next" dismisses the dialog and asks adConfig's listener to preload. It does not close
        // the ad here.
        reqNextCancelButton?.setOnClickListener {
            closeDialog?.dismiss()
            adInfo?.let { info ->
                MadReportManager.reportCustomAction(
                    info, "click",
                    visible = 53,
                    clickId = "100013"
                )
            }
            adConfig?.listener?.onPreloadRequested()
        }
        reqNextConfirmButton?.setOnClickListener {
            rewardPage?.stopVideo()
            closeDialog?.dismiss()
            listener?.onSkippedVideo()
            adInfo?.let { info ->
                MadReportManager.reportCustomAction(
                    info, "close",
                    visible = 53,
                    clickId = "10002"
                )
            }
            rewardPage?.closeAd()
        }
    }

    /**
     * This runs only when landscape is enabled and there is no cover view. The switch text shows
     * either the auto-close alert, the change text, or nothing.
     */
    fun initSwitchDialog() {
        if (isLandscapeEnabled() && closeCoverView == null) {
            val switchTextOrAlert = closeDialogRootView?.findViewById<TextView>(R.id.tme_ad_tv_switch)
            val bgImageView = closeDialogRootView?.findViewById<RoundImageView>(R.id.tme_ad_dialog_switch_bg)
            cancelButton = closeDialogRootView?.findViewById(R.id.tme_ad_tv_cancel)
            // For example, a leave time of 8000, position 5000 and an alert text show the alert.
            // At position 9000 the alert is not shown.
            val alertShown = autoAdCloseLeaveTime > 0 &&
                (rewardPage?.currentPosition ?: 0) <= autoAdCloseLeaveTime &&
                !TextUtils.isEmpty(autoAdCloseAlertText)
            if (alertShown) {
                isAutoCloseAlertShown = true
                switchTextOrAlert?.text = autoAdCloseAlertText
                switchTextOrAlert?.visibility = View.VISIBLE
            } else if (isSwitchEnabled != true) {
                switchTextOrAlert?.visibility = View.GONE
            } else if (!TextUtils.isEmpty(adInfo?.ui?.rewardCloseTipChangeText)) {
                switchTextOrAlert?.text = adInfo?.ui?.rewardCloseTipChangeText
                switchTextOrAlert?.visibility = View.VISIBLE
            }
            if (!TextUtils.isEmpty(adInfo?.ui?.rewardCloseTipImg)) {
                val radiusDip = if (isNewSwitchCardStyle()) 8f else 7.5f
                bgImageView?.setRadius(DisplayUtils2.dipToPx(activity, radiusDip))
                ImageLoader.getInstance().load(adInfo?.ui?.rewardCloseTipImg, bgImageView)
            }
            switchTextOrAlert?.setOnClickListener {
                val clickType: Int
                // The position is checked again at tap time. After the leave time, the tap goes to
                // the VIP branch or the switch branch instead.
                if (isAutoCloseAlertShown == true && (rewardPage?.currentPosition ?: 0) <= autoAdCloseLeaveTime) {
                    listener?.notifyAutoOpenClose(1)
                    closeDialog2?.dismiss()
                    listener?.onSkippedVideo()
                    val page = rewardPage
                    if (page != null) {
                        if (page.shouldShowEndcard()) {
                            page.showEndcardPage()
                        } else {
                            page.closeAd()
                        }
                    }
                    clickType = 4
                } else if (showOpenVipSwitch()) {
                    Logger2.info("RewardAd", "showOpenVip click")
                    val linkUrl = adInfo?.ui?.rewardCloseTipUrl
                    if (linkUrl.isNullOrEmpty()) {
                        Logger2.error("RewardAd", "reward_close_tip_url(会员开通入口跳转链接)为空")
                    } else {
                        val webProxy = TmeAdsCore.webViewPageProxy
                        // The host's web proxy is tried first. Otherwise TMECoreActivity opens the
                        // link with the new-task flag 268435456.
                        if (webProxy != null && webProxy.openAdWebUrl(linkUrl, emptyMap())) {
                            Logger2.info("RewardAd", "openWebPage：open vip page")
                        } else {
                            val intent = Intent(activity, TMECoreActivity::class.java)
                            intent.putExtra("proxyName", "commonH5")
                            intent.flags = 268435456
                            intent.putExtra("web_url", linkUrl)
                            intent.putExtra("ad_title", adInfo?.ui?.corporateImageName ?: "")
                            intent.putExtra("ad_channel_id", adInfo?.channelId)
                            intent.putExtra("ad_id", adInfo?.base?.cl ?: "")
                            intent.putExtra("ad_platform", adInfo?.getAdPlatform())
                            intent.putExtra("ad_trace_id", adInfo?.report?.ticket ?: "")
                            intent.putExtra("ad_user_id", adInfo?.userId)
                            intent.putExtra("ad_landscape", adInfo?.ui?.enableLandscape ?: 0)
                            activity.startActivity(intent)
                        }
                    }
                    clickType = 37
                } else {
                    clickSwitchAd(this)
                    clickType = 4
                }
                this@RewardAdController.adInfo?.let { info ->
                    val reportMap = LinkedHashMap<String, String?>().also { map ->
                        map["channel_type"] = adConfig?.params?.getString("channel_type", "")
                    }
                    MadReportManager.reportCustomAction(
                        info, "close",
                        visible = clickType,
                        clickId = "10008",
                        extraMsg = MadReportManager.toExtraJson(reportMap)
                    )
                }
            }
            try {
                // The background is chosen in this order: adConfig, then orange for low-threshold
                // ads, then the ui button color, then green. A value that cannot be parsed also
                // falls back to green.
                val configColor: String = adConfig?.switchButtonBgColor
                    ?: if (isLowThresholdAd()) {
                        "#F49D17"
                    } else {
                        (adInfo?.ui?.rewardBtnColor ?: "").ifEmpty { "#22D59C" }
                    }
                if (!TextUtils.isEmpty(configColor)) {
                    Logger2.info("RewardAd", "initSwitchDialog bg:$configColor")
                    val colorInt: Int = ColorUtils.parseColorOrNull(configColor) ?: Color.parseColor("#22D59C")
                    val cornerRadius = DisplayUtils2.dipToPx(activity, 20f).toFloat()
                    val drawable = try {
                        GradientDrawable().apply {
                            shape = 0
                            setColor(colorInt)
                            setStroke(1, colorInt)
                            this.cornerRadius = cornerRadius
                        }
                    } catch (_: Exception) {
                        null
                    }
                    if (drawable != null) {
                        cancelButton?.background = drawable
                    }
                }
            } catch (e: Exception) {
                Logger2.error("RewardAd", "initSwitchDialog error:${e.message}")
            }
            // These fixed colors are set last, so they override any colors that bindCloseButtons
            // applied.
            closeTitleView?.setTextColor(Color.parseColor("#1A1A1A"))
            confirmButton?.setTextColor(Color.parseColor("#898989"))
            cancelButton?.setTextColor(Color.parseColor("#FFFFFF"))
            bindNewSwitchCardStyle()
        }
    }

    fun initViews() {
        adContainer = findView<ConstraintLayout>(R.id.tme_ad_container)
        videoCoverView = findView<View>(R.id.tme_ad_video_view_cover)
        videoCoverNoClickView = findView<View>(R.id.tme_ad_video_view_cover_un_use_click)
        // The cover is sized from the click-area mode, and taps on it send the page a click with 0
        // and 5.
        videoCoverView?.layoutParams?.let { setClickAreaSize(it) }
        videoCoverView?.setOnClickListener {
            rewardPage?.handleClick(0, 5)
        }
        videoCoverNoClickView?.let { noClickView ->
            val layoutParams = noClickView.layoutParams
            if (layoutParams != null) {
                if (DisplayUtils2.isLandscape(activity)) {
                    videoCoverNoClickView?.visibility = View.GONE
                    Logger2.info("RewardAd", "hide videoViewCanNotClickArea")
                } else {
                    videoCoverNoClickView?.visibility = View.VISIBLE
                }
                // On a 2340 screen: mode 2 gives 1170, mode 3 gives 1560, and mode 1 hides the
                // view. Other modes give the full height minus 20dp in portrait or 100dp
                // otherwise.
                val clickArea = adInfo?.ui?.rewardVideoClickArea
                var heightPx = 0
                if (clickArea == 1) {
                    videoCoverNoClickView?.visibility = View.GONE
                } else if (clickArea == 2) {
                    heightPx = screenHeight / 2
                } else if (clickArea == 3) {
                    heightPx = screenHeight * 2 / 3
                } else if (activity.resources.configuration.orientation == 1) {
                    heightPx = screenHeight - DisplayUtils2.dipToPx(activity, 20f)
                } else {
                    heightPx = screenHeight - DisplayUtils2.dipToPx(activity, 100f)
                }
                layoutParams.height = heightPx
            }
        }
        // Taps outside the click area only play the mid-card animation.
        videoCoverNoClickView?.setOnClickListener {
            Logger2.info("RewardAd", "不可点击区域点击事件，展示中途卡片摇动加扫光动画")
            rewardPage?.showMidCardAnimation()
        }
    }

    fun isLowThresholdAd(): Boolean {
        return try {
            val customParam = adInfo?.customParam
            if (customParam.isNullOrEmpty()) {
                false
            } else {
                // Only an ad_type of 3 counts. Bad JSON is logged and returns false.
                JSONObject(customParam).optInt("ad_type", 0) == 3
            }
        } catch (e: Throwable) {
            Logger2.errorWithThrowable("RewardAd", "isLowThresholdAd, error: ", e)
            false
        }
    }

    fun isLandingPageScrollMode(): Boolean {
        // Read and image modes take priority over scroll mode.
        return landingPageStyle == 1 && !isReadMode && !isImageMode
    }

    fun isNewSwitchCardStyle(): Boolean {
        return adInfo?.ui?.enableLandscape == 1 || closeTipStyle == 2
    }

    fun onAdExpose() {
        Logger2.info("RewardAd", "onAdExpose")
        adInfo?.let { info ->
            ExposureMonitor(EXPOSE_TIME_MS, ViewExposeCallback(info, this)).trackView(
                WeakReference(findView<ViewGroup>(R.id.tme_ad_container))
            )
        }
    }

    /**
     * Skipped once exposed or while evvivo rendering is on. In multi-mode, only the current mode is
     * notified.
     */
    fun onAttachedToWindow() {
        Logger2.info("RewardAd", "onAttachedToWindow, ticket = ${adInfo?.report?.ticket}")
        if (hasExposed) {
            Logger2.info("RewardAd", "[onAttachedToWindow], already expose")
            return
        }
        if (amsEvvivoEnable == true) {
            Logger2.warn("RewardAd", "onAttachedToWindow, amsEvvivoEnable, return")
            return
        }
        val delegate = floatingAdController
        if (delegate == null) {
            rewardPage?.onAttachedToWindow()
        } else {
            delegate.currentMode?.onAttachedToWindow()
        }
        // A failure to track exposure is logged and does not stop attachment.
        try {
            adInfo?.let { info ->
                ExposureMonitor(EXPOSE_TIME_MS, WindowExposeCallback(info, this)).trackView(
                    WeakReference(findView<ViewGroup>(R.id.tme_ad_container))
                )
            }
        } catch (e: Throwable) {
            Logger2.errorWithThrowable("RewardAd", "onAttachedToWindow", e)
        }
    }

    /**
     * The page's handling when its own activity runs it (tmead.reward.TMERewardActivity, the older
     * host, with no proxy): its stop, back key, focus and close are the page proxy's, over this
     * controller.
     */
    private val activityHandling by lazy { TMERewardActivityProxy(activity).also { it.rewardLogic = this } }

    /**
     * This is the same as onCreate.
     */
    fun initialize() = onCreate()

    /** Whether the key was the page's (the back key). */
    fun onKeyDown(keyCode: Int): Boolean = activityHandling.onKeyDown(keyCode, null) == true

    fun onStop() = activityHandling.onStop()

    fun onWindowFocusChanged(hasFocus: Boolean) = activityHandling.onWindowFocusChanged(hasFocus)

    /** The click area follows the cover's new size (the activity turns itself). */
    fun onConfigurationChanged(newConfig: Configuration) {
        videoCoverView?.layoutParams?.let { setClickAreaSize(it) }
    }

    fun onDestroy() = activityHandling.onDestroy()

    /** The page's video view lets its player go. */
    fun release() {
        videoView?.release()
    }

    /**
     * The order matters. The config is loaded by key, setContentView runs before any findView, and
     * the sizes are read before notifyOnCreate uses them.
     */
    fun onCreate() {
        this.createTime = System.currentTimeMillis()
        try {
            val listenerKey = activity.intent?.getStringExtra("key_listener")
            Logger2.info("RewardAd", "key = $listenerKey")
            if (listenerKey != null) {
                // Without a key, adConfig stays null, the ad list is null, and finish is called.
                adConfig = RewardDataStore.getRewardData(listenerKey)
            }
            DisplayUtils2.setTransparentStatusBar(activity)
            adInfo = adConfig?.adList?.firstOrNull()
            activity.setContentView(R.layout.tme_ad_activity_reward_opt)
            val video = findView<VideoView>(R.id.tme_ad_video_view)
            videoView = video
            video?.setPlaySeq(adInfo?.playSeq)
            val container = findView<ConstraintLayout>(R.id.tme_ad_container)
            adContainer = container
            if (adConfig?.transparentBackground == true && container != null) {
                container.background = ColorDrawable(0)
            }
            screenHeight = DisplayUtils2.getScreenHeight(activity)
            screenWidth = DisplayUtils2.getScreenWidth(activity)
            val config = adConfig
            listener = config?.listener
            closeCoverView = config?.closeCoverView
            closeDialogCustomView = config?.reqNextCustomView
            showAutoOpenCloseBubble = config?.showAutoOpenCloseBubble ?: false
            val adList = config?.adList
            Logger2.info("RewardAd", "onCreate, adList size = ${adList?.size}, showAutoOpenCloseBubble = $showAutoOpenCloseBubble")
            if (adList.isNullOrEmpty()) {
                Logger2.warn("RewardAd", "onCreate, adList is null or empty, finish")
                activity.finish()
            }
            // The soft reference lets code holding adConfig reach this controller.
            adConfig?.controllerRef = SoftReference(this)
            // If the dynamic path doesn't start, the native flow runs at once with evvivo marked
            // off.
            if (runAmsDynamicIfNeed(adList)) {
                Logger2.info("RewardAd", "run ams dynamic ")
            } else {
                amsEvvivoEnable = false
                notifyOnCreate(adList)
            }
        } catch (e: Throwable) {
            Logger2.errorWithThrowable("RewardAd", "onCreate error: ", e)
            if (SdkEnv.isTestMode()) {
                throw e
            }
        }
    }

    /** The host's new account balance, on the top bar's account view. */
    fun refreshDisplayBalance(balance: Long) {
        // Nothing happens when there is no page or top-tip delegate.
        rewardPage?.topTipDelegate?.showBalance(balance)
    }

    /**
     * The reward toast (the ad's reward icon and gold) over the page; it takes itself off after
     * two seconds.
     */
    fun showToast() {
        // With no ui there is no toast. A missing icon is passed as an empty string.
        val ui = adInfo?.ui ?: return
        val toast = RewardToast(activity, null, 0, ui.rewardIcon ?: "", ui.rewardGold)
        (activity.window.decorView as ViewGroup).addView(
            toast,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER)
        )
        toast.scheduleDismiss()
    }

    fun onPause() {
        isPaused = true
        Logger2.info("RewardAd", "onPause")
        isPageVisible = false
        evvivoDynamicAd?.onPause()
        // In multi-mode the current mode also pauses its countdown. A single page gets only
        // onPause.
        val delegate = floatingAdController
        if (delegate == null) {
            rewardPage?.onPause()
        } else {
            delegate.currentMode?.onPause()
            delegate.currentMode?.pauseCountdown()
        }
    }

    private class FreeTimeFormatter {
        /**
         * "free ${freeTime} min" with 5 gives "free 5 min", and with null it gives "". Text
         * without the placeholder comes back unchanged.
         */
        fun replaceIfContainFreeTimePlaceholder(input: String, freeTime: Int?): String {
            var result = input
            if (result.contains("\${freeTime}")) {
                if (freeTime == null) {
                    Logger2.debug("RewardAd", "$result will be replaced with empty")
                    result = ""
                } else {
                    result = result.replace("\${freeTime}", freeTime.toString())
                }
            }
            return result
        }
    }
}
