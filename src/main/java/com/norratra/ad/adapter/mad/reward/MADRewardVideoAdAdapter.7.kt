package com.norratra.ad.adapter.mad.reward

import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import com.norratra.ad.adapter.common.RewardVideoAdapter
import com.norratra.ad.adapter.common.stat.MadReportEvent
import com.norratra.ad.common.log.Logger
import com.norratra.ad.cache.base.AdShowListener
import com.norratra.ad.ams.exposure.AdActionHandler
import com.norratra.ad.report.ieg.IegReporter
import com.norratra.ad.report.model.ExposeInfo
import com.norratra.ad.report.model.ExposeType
import com.norratra.ad.report.model.MadReportManager
import com.norratra.ad.report.tme.TmeReportManager
import com.norratra.ad.reward.logic.RewardVideoWrapper
import com.norratra.ad.init.Params
import com.norratra.ad.init.TmeAdsCore
import com.norratra.ad.landing.LandingPageRecordUtil
import com.norratra.ad.tmead.core.activity.ActivityProxy
import com.norratra.ad.tmead.core.activity.ActivityProxyExt
import com.norratra.ad.tmead.core.madmodel.getCustomParamInt
import java.lang.ref.SoftReference
import java.util.concurrent.atomic.AtomicInteger
import org.json.JSONObject

class MADRewardVideoAdAdapter : RewardVideoAdapter(), AdShowListener {

    private val logTag = "MADRewardVideoAdAdapter"

    /**
     * Each safe call below reads this field again, so a setter that writes several fields can
     * touch two wrappers if it is replaced in between. When it is null, every setter does nothing.
     */
    @Volatile
    @JvmField
    var rewardVideoWrapper: RewardVideoWrapper? = null

    /**
     * Must be initialized before setRewardFreeTime runs, or reading it throws. It holds the free
     * time itself, not a 0/1 flag.
     */
    lateinit var isAlreadySetFreeTime: AtomicInteger

    lateinit var handler: Handler

    /**
     * The handler message 'what' code for the free-time auto refresh.
     */
    @JvmField
    var msgAutoRefreshRewardFreeTime = 100

    /**
     * The referent can be cleared by the GC at any time. Callers then skip forwarding to the
     * screen and keep only the wrapper copy.
     */
    @JvmField
    var activityProxySoftRef: SoftReference<ActivityProxy>? = null

    override fun reportEvent(madReportEvent: MadReportEvent) {
        val actionEntity = madReportEvent.actionEntity
        Logger.d(logTag, "reportEvent, adInfo != null is ${adInfo != null}")
        when (madReportEvent.action) {
            "reward_receive" -> {
                reportMADEvent(madReportEvent)
                reportAMSRewardReceive()
            }
            "expose" -> {
                // Only 1 means strict exposure. Any other value, including null, is reported as
                // loose.
                val exposeType =
                    if (madReportEvent.exposeType == 1) ExposeType.STRICT else ExposeType.LOOSE
                // Duration and percent must be present for exposure events; a null throws here
                // before anything is reported.
                val exposeInfo = ExposeInfo(exposeType, madReportEvent.duration!!, madReportEvent.percent!!
                )
                val extraInfo = IegReporter.ExtraInfo()
                madReportEvent.width?.let { extraInfo.adWidth = it }
                madReportEvent.height?.let {
                    extraInfo.adHeight = it
                }
                adInfo?.run {
                    MadReportManager.reportExposure(
                        this, exposeInfo, actionEntity = actionEntity,
                        extraInfo = extraInfo, needReportAms = madReportEvent.needReportAms
                    )
                    // A null flag counts as false, so the extra report is sent only when it is
                    // explicitly true.
                    if (madReportEvent.report2Cello == true) {
                        TmeReportManager.reportExposure(this, false)
                    }
                }
            }
            "repeatable_expo" -> {
                reportMADEvent(madReportEvent)
            }
            "ad_web_click" -> {
                val cause = madReportEvent.cause
                val needAnimation = params.getString("need_animation")
                Logger.i(logTag, "adInfo = $adInfo actionCause = $cause, need animation = $needAnimation")
                adInfo?.run {
                    // startJumpLandingPage runs first, as an argument, and its result is passed
                    // into resolveLandingPageType. The click is reported only afterwards.
                    LandingPageRecordUtil.landingPageType = AdActionHandler.resolveLandingPageType(TmeAdsCore.appContext,
                        this, autoClick = false, needAnimation = needAnimation,
                        landingPageUtil = LandingPageRecordUtil.instance.startJumpLandingPage(null, reqSeq = adInfo?.reqSeq,
                            needShowRewardFinishAlert = adInfo?.ui?.needShowRewardFinishAlert == 1,
                            rewardFinishAlertText = adInfo?.ui?.rewardFinishAlertText,
                            vipEarningImageTxtSeeTime = adInfo?.getCustomParamInt("vip_earning_image_txt_see_time")))
                    MadReportManager.reportClickAction(this, cause, actionEntity)
                }
            }
            else -> {
                // Every action not matched above is sent as a custom action, and it is dropped
                // when adInfo is null.
                adInfo?.apply {
                    MadReportManager.reportCustomAction(
                        this, madReportEvent.action,
                        madReportEvent.cause, actionEntity, madReportEvent.clickPos,
                        needFilterSame = madReportEvent.needFilterSame,
                        noForward = madReportEvent.noForward,
                        sceneId = madReportEvent.sceneId,
                        feedbackAction = madReportEvent.feedbackAction,
                        completionExt = madReportEvent.completionExt,
                        extraMsg = madReportEvent.extraMsg)
                }
            }
        }
    }

    override fun resumeAd() {
        Logger.i(logTag, "resumeAd")
        rewardVideoWrapper?.controllerRef?.get()?.onResume()
    }

    override fun setAccountBalance(balance: Long) {
        val accountBalance = rewardVideoWrapper?.accountBalance
        // A null balance means no wrapper or no balance yet; an equal balance skips the redraw.
        if (accountBalance == null || accountBalance != balance) {
            rewardVideoWrapper?.accountBalance = balance
            rewardVideoWrapper?.controllerRef?.get()?.refreshDisplayBalance(balance)
        }
    }

    override fun setAutoClose(autoClose: Boolean) {
        rewardVideoWrapper?.autoClose = autoClose
    }

    override fun setChannelType(channelType: String?) {
        // A null channel type leaves any earlier value in params unchanged.
        channelType?.let {
            Logger.d(logTag, "set channel_type = $it")
            params.putString("channel_type", it)
        }
    }

    override fun setCloseAction(closeClick: ValueCallback<Boolean>?) {
        Logger.i(logTag, "setCloseAction")
        rewardVideoWrapper?.closeClickCallback = closeClick
    }

    override fun setCloseDialog(closeDialog: View?) {
        rewardVideoWrapper?.closeDialog = closeDialog
    }

    override fun setCloseDialogTips(dialogText: String?, confirmButtonText: String?, cancelButtonText: String?, closeTipUnmetText: String?) {
        // Null texts are stored as empty strings, so an earlier text is cleared, not kept.
        rewardVideoWrapper?.closeDialogText = dialogText ?: ""
        rewardVideoWrapper?.closeTipUnmetText = closeTipUnmetText ?: ""
        rewardVideoWrapper?.closeTipConfirmText = confirmButtonText ?: ""
        rewardVideoWrapper?.closeTipCancelText = cancelButtonText ?: ""
    }

    override fun setCloseDialogTipsColor(dialogTextColor: String?, confirmButtonTextColor: String?, cancelButtonTextColor: String?) {
        rewardVideoWrapper?.dialogTextColor = dialogTextColor ?: ""
        rewardVideoWrapper?.confirmButtonTextColor = confirmButtonTextColor ?: ""
        rewardVideoWrapper?.cancelButtonTextColor = cancelButtonTextColor ?: ""
    }

    override fun setCustomAutoOpenCloseView(view: View) {
        rewardVideoWrapper?.customAutoOpenCloseView = view
    }

    override fun setCustomExtraRewardInfo(extraInfo: String?) {
        rewardVideoWrapper?.customExtraRewardInfo = extraInfo
    }

    override fun setCustomFloatPlayerView(view: View, layoutParams: ViewGroup.LayoutParams) {
        rewardVideoWrapper?.customFloatPlayerView = view
        rewardVideoWrapper?.customFloatLayoutParams = layoutParams
        (activityProxySoftRef?.get() as? ActivityProxyExt)?.setCustomFloatPlayerView(view,layoutParams)
    }

    override fun setCustomFlowInfo(info: JSONObject?) {
        rewardVideoWrapper?.customFlowInfo = info
    }

    override fun setCustomGradientRewardInfo(gradientInfo: String?) {
        rewardVideoWrapper?.gradientRewardInfo = gradientInfo
    }

    override fun setCustomReqNextView(view: View?) {
        rewardVideoWrapper?.customReqNextView = view
    }

    override fun setLeftTopTips(unmetTipsText: CharSequence?, hasDoneTipsText: CharSequence?, lessThanRewardTimeText: CharSequence?) {
        Logger.d(logTag, "setLeftTopTips, unmetTipsText = $unmetTipsText, hasDoneTipsText = $hasDoneTipsText, lessThanRewardTimeText = $lessThanRewardTimeText")
        rewardVideoWrapper?.leftTopUnmetTipsText = unmetTipsText ?: ""
        rewardVideoWrapper?.leftTopHasDoneTipsText = hasDoneTipsText ?: ""
        rewardVideoWrapper?.leftTopLessThanRewardTimeText = lessThanRewardTimeText ?: ""
    }

    override fun setLoadAdParams(params: Params) {
    }

    override fun setOneMoreAdTips(oneMoreAdTips: String?) {
    }

    override fun setReportPassThroughMap(reportExtra: HashMap<String, Any?>) {
        params.put("report_extra_map", reportExtra)
    }

    override fun setRewardADCloseDialogTips(videoDialogText: String?, videoConfirmButtonText: String?, videoCancelButtonText: String?,
         pageDialogText: String?, pageConfirmButtonText: String?, pageCancelButtonText: String?) {
        rewardVideoWrapper?.closeDialogText = videoDialogText ?: ""
        rewardVideoWrapper?.closeTipConfirmText = videoConfirmButtonText ?: ""
        rewardVideoWrapper?.closeTipCancelText = videoCancelButtonText ?: ""
    }

    override fun setRewardADTopTips(videoUnmetTipsText: String?, videoHasDoneTipsText: String?, pageUnmetTipsText: String?, pageHasDoneTipsText: String?) {
        rewardVideoWrapper?.leftTopUnmetTipsText = videoUnmetTipsText ?: ""
        rewardVideoWrapper?.leftTopHasDoneTipsText = videoHasDoneTipsText ?: ""
    }

    override fun setRewardADTopTipsV2(videoShorterThanRewardTipsText: String?,videoUnmetTipsText: String?, videoHasDoneTipsText: String?) {
        // Unlike the other tip setters, nulls are stored as they are, not turned into empty
        // strings.
        rewardVideoWrapper?.shorterThanRewardTipsText = videoShorterThanRewardTipsText
        rewardVideoWrapper?.videoUnmetTipsText = videoUnmetTipsText
        rewardVideoWrapper?.videoHasDoneTipsText = videoHasDoneTipsText
    }

    /**
     * 设置免领免看时间
     */
    override fun setRewardFreeTime(freeTime: Int) {
        // Only a positive stored value locks this method. A freeTime of 0 or below is stored but
        // lets later calls through, so only the first positive value sticks.
        if (isAlreadySetFreeTime.get() > 0) {
            Logger.d(logTag, "already setRewardFreeTime, return it")
            return
        }
        Logger.d(logTag, "setRewardFreeTime")
        // The value is recorded even when the activity proxy is gone, so a later positive call is
        // still ignored although the free time never reached a screen.
        isAlreadySetFreeTime.set(freeTime)
        val activityProxyExt = activityProxySoftRef?.get() as? ActivityProxyExt
        if (activityProxyExt != null) {
            activityProxyExt.setRewardFreeTime(freeTime)
            // The pending auto-refresh message is dropped only after a live proxy got the free
            // time; without a proxy it stays queued.
            handler.removeMessages(msgAutoRefreshRewardFreeTime)
        }
    }

    override fun setRewardPass(rewardPass: String?) {
        rewardVideoWrapper?.rewardPass = rewardPass
    }

    override fun setRewardPassExt(rewardPass: String?) {
        rewardVideoWrapper?.rewardPassExt = rewardPass
    }

    override fun setSwitchCloseDialogTipsColor(buttonBgColor: String) {
        rewardVideoWrapper?.switchButtonBgColor = buttonBgColor
    }

    override fun setTransparentTheme(transparentTheme: Boolean) {
        rewardVideoWrapper?.transparentTheme = transparentTheme
    }

}
