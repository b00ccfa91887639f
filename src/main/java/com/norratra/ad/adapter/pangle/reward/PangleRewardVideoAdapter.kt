/*
 * Adapts a rewarded video from the com.bykv.vk.openvk SDK to the RewardVideoAdapter contract.
 * loadAd reads adInfo from params and requests a video. The shared RewardListener receives both
 * the load result and the playback callbacks, and turns each one into an AdEvent through onAdEvent
 * plus reports to MadReportManager and AdEventReporter. showAd needs a prior successful load,
 * because it uses mRewardAd, which is set by onRdVideoVrLoad, and adInfo, which is read in loadAd.
 * While the ad is on screen, a PangleActivityHandler is registered on the Application and
 * unregistered on close, skip or expiry. The flags mClosed, onRewardReached and videoHasComplete
 * are reset by each loadAd; they limit close and reward events to one each per load and choose
 * which close report is sent.
 */
package com.norratra.ad.adapter.pangle.reward

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.ValueCallback
import com.bykv.vk.openvk.TTRdVideoObject
import com.bykv.vk.openvk.TTVfNative
import com.norratra.ad.adapter.common.RewardVideoAdapter
import com.norratra.ad.adapter.common.stat.MadReportEvent
import com.norratra.ad.env.SdkEnv
import com.norratra.ad.common.log.Logger
import com.norratra.ad.env.report.AdEventReporter
import com.norratra.ad.util.ActivityStateTracker
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.init.Params
import com.norratra.ad.init.TmeAdsCore
import com.norratra.ad.core.model.AdEvent
import com.norratra.ad.common.util.view.ViewUtils
import com.norratra.ad.platform.pangle.PangleActivityHandler
import com.norratra.ad.platform.pangle.PangleSdkHelper
import com.norratra.ad.report.model.ExposeInfo
import com.norratra.ad.report.model.ExposeType
import com.norratra.ad.report.model.MadReportManager
import com.norratra.ad.report.model.AdReportEvent
import com.norratra.ad.tmead.core.madmodel.AdInfo

class PangleRewardVideoAdapter(
    context: Context, entry: AdNetworkEntry, params: Params
) : RewardVideoAdapter(context, entry, params) {

    companion object {
        const val TAG = "PANGLE:PangleRewardVideoAdapter"
    }

    /**
     * Set only by onRdVideoVrLoad and null until a load succeeds; while it is null, the getters
     * that read it fall back to 0 or 0L.
     */
    private var mRewardAd: TTRdVideoObject? = null

    /**
     * Built on first use by VfNativeCreator, so the first loadAd throws IllegalStateException if
     * no application context can be resolved.
     */
    private val mTTNative by lazy(VfNativeCreator)
    /**
     * One listener instance serves both the load request and the playback interaction, so
     * callbacks from both phases update the same adapter flags.
     */
    private val mTTListener by lazy { RewardListener() }

    /**
     * Set by onShow and also by onVideoError; loadAd does not reset it.
     */
    private var mShown = false
    /**
     * Guards onClose so the close event and close report fire at most once per load, even when
     * onClose is reached twice, as when onSkippedVideo calls it directly.
     */
    private var mClosed = false

    /**
     * 视频是否播放完成标识位
     */
    private var videoHasComplete = false
    /**
     * [onRewardReached] 是否已经回调了onReward
     */
    private var onRewardReached = false

    /**
     * activity生命周期回调
     */
    private var mActivityHandler: PangleActivityHandler? = null

    /**
     * Runs for every instance before any load: it tags params with the platform name and
     * initialises the helper with the entry's appId.
     */
    init {
        this.params.putString("platform", "PANGLE")
        PangleSdkHelper.init(entry.appId)
    }

    override fun getECPMLevel(): String {
        return ""
    }

    override fun getEPCM(): Int {
        // Reads the "price" entry of the ad's media extra. A missing ad, map or entry becomes the
        // string "null" through toString, toIntOrNull maps that to null, and the result is 0. So
        // "150" gives 150 and any non-numeric value gives 0.
        return mRewardAd?.mediaExtraInfo?.get("price").toString().toIntOrNull() ?: 0
    }

    override fun getExpireTimestamp(): Long {
        // Returns 0L when nothing is loaded; showAd compares this value with the current time in
        // seconds and treats -1 as never expiring.
        return mRewardAd?.expirationTimestamp ?: 0L
    }

    override fun getExtra(key: String): Any? {
        // reward_ad_free_time is served from adInfo's ui section; every other key is looked up in
        // adInfo.extra. Both give null until loadAd has read adInfo.
        return when (key) {
            "reward_ad_free_time" -> adInfo?.ui?.rewardAdFreeTime
            else -> adInfo?.extra?.get(key)
        }
    }

    override fun getVerifyContent(): String {
        return adInfo?.base?.verifyStr ?: ""
    }

    override fun hasShown(): Boolean {
        return mShown
    }

    /** A loaded ad; showAd checks its expiry itself. */
    override fun isAdValid(): Boolean {
        return mRewardAd != null
    }

    override fun loadAd() {
        // The cast yields null when "ad_info" is absent, and the reports below are then skipped; a
        // value of another type throws ClassCastException.
        adInfo = params.get("ad_info") as AdInfo?
        mClosed = false
        // Resetting these flags lets a reused adapter fire the reward and close events again for
        // the new ad.
        onRewardReached = false
        videoHasComplete = false
        val slot = PangleSdkHelper.createVfSlot(params, adnEntry.placementId, 1,
            adInfo?.csjSdkExt)
        // The result arrives on mTTListener: onRdVideoVrLoad on success or onError on failure.
        mTTNative.loadRdVideoVr(slot, mTTListener)
    }

    /**
     * Pause, resume and the setters below have empty bodies, so calling them changes nothing for
     * this network.
     */
    override fun pauseAd() {
    }

    override fun playWithAudioFocus(playWithAudioFocus: Boolean) {
    }

    override fun reportEvent(madReportEvent: MadReportEvent) {
        // Only the reward_receive action is forwarded; any other action is ignored.
        when (madReportEvent.action) {
            "reward_receive" -> {
                adInfo?.apply {
                    val exposeType = ExposeType.fromValue(madReportEvent.exposeType)
                    // Exposure details are attached only when the expose type maps to a known
                    // ExposeType and both duration and percent are present; after those checks the
                    // ?: 0 fallbacks do not apply.
                    val exposeInfo = if (exposeType != null && madReportEvent.duration != null && madReportEvent.percent != null) {
                        ExposeInfo(exposeType, madReportEvent.duration ?: 0, madReportEvent.percent ?: 0)
                    } else {
                        null
                    }
                    // channel_type is read from params when the report is made and serialised as
                    // extra JSON, the same way as in the other reports in this class.
                    val ext = mutableMapOf("channel_type" to params.getString("channel_type"))
                    MadReportManager.reportCustomAction(
                        this,
                        "reward_receive",
                        madReportEvent.cause,
                        madReportEvent.actionEntity,
                        madReportEvent.clickPos,
                        exposeInfo = exposeInfo,
                        extraMsg = MadReportManager.toExtraJson(ext)
                    )
                }
            }
        }
    }

    override fun resumeAd() {
    }

    override fun setAutoClose(autoClose: Boolean) {
    }

    override fun setCloseAction(closeClick: ValueCallback<Boolean>?) {
    }

    override fun setCloseDialogTips(dialogText: String?, confirmButtonText: String?,
                                    cancelButtonText: String?, closeTipUnmetText: String?) {
    }

    override fun setLeftTopTips(unmetTipsText: CharSequence?,
                                hasDoneTipsText: CharSequence?, lessThanRewardTimeText: CharSequence?) {
    }

    override fun setRewardADCloseDialogTips(videoDialogText: String?,
                                            videoConfirmButtonText: String?, videoCancelButtonText: String?, pageDialogText: String?,
                                            pageConfirmButtonText: String?, pageCancelButtonText: String?) {
    }

    override fun setRewardADTopTips(videoUnmetTipsText: String?,
                                    videoHasDoneTipsText: String?, pageUnmetTipsText: String?, pageHasDoneTipsText: String?) {
    }

    override fun setCloseDialog(closeDialog: View?) {
    }

    override fun setCloseDialogTipsColor(dialogTextColor: String?, confirmButtonTextColor: String?, cancelButtonTextColor: String?) {
    }

    /**
     * Params passed here are ignored; loadAd reads only the params given to the constructor.
     */
    override fun setLoadAdParams(params: Params) {
    }

    override fun setVideoVolumeOn(isVolumeOn: Boolean) {
    }

    override fun closeAD() {
    }

    override fun allowBackPress(allow: Boolean) {
    }

    /**
     * showAd returns quietly, with no event, when no ad is loaded or adInfo is missing.
     */
    override fun showAd(context: Context) {
        val rewardAd = mRewardAd
        if (rewardAd == null) {
            Logger.debug(TAG, "showAd mRewardAd is null")
            return
        }
        val adInfo = adInfo
        if (adInfo == null) {
            Logger.debug(TAG, "showAd adInfo is null")
            return
        }

        // The rest of the work runs in the block given to ViewUtils.post; early exits inside it
        // use return@post and emit no event.
        ViewUtils.post {
            // A passed Activity is used directly; otherwise the tracked current activity is used,
            // unless it is finishing.
            val showAdActivity = if (context is Activity) {
                context
            } else {
                ActivityStateTracker.getInstance().currentActivity?.get()?.takeIf {
                    !it.isFinishing
                }
            }

            if (showAdActivity == null) {
                Logger.info(TAG, "showAd failed that cant get activity")
                return@post
            }

            // A handler left by an earlier show is unregistered and cleared first, so repeated
            // showAd calls leave at most one handler registered.
            mActivityHandler?.run {
                application?.unregisterActivityLifecycleCallbacks(this)
                activity = null
            }
            mActivityHandler = PangleActivityHandler()
            mActivityHandler?.let { handler ->
                Logger.debug("PangleActivityHandler", "init activity callback")
                var application: Application?
                val applicationContext: Context = if (TmeAdsCore.context == null) {
                    try {
                        if (SdkEnv.application != null) {
                            SdkEnv.application!!
                        } else {
                            val currentApplicationMethod = Class.forName("android.app.ActivityThread")
                                .getDeclaredMethod("currentApplication")
                            currentApplicationMethod.isAccessible = true
                            val currentApplication = currentApplicationMethod.invoke(null)
                            Log.i("UniSDK_SdkEnv", "getContext from invoke $currentApplication")
                            SdkEnv.application = currentApplication as Application
                            currentApplication
                        }
                    } catch (e: Throwable) {
                        throw IllegalStateException("sdk not init. context is null")
                    }
                } else {
                    TmeAdsCore.context!!
                }
                // A context that is not itself an Application falls back to its
                // applicationContext. If neither is an Application, the handler stays unregistered
                // and the ad is still shown.
                application = when {
                    applicationContext is Application -> applicationContext
                    applicationContext.applicationContext is Application -> applicationContext.applicationContext as Application
                    else -> null
                }
                if (application == null) {
                    Logger.debug("PangleActivityHandler", "[init] 找不到Application" + " 无法监听Activity生命周期")
                } else {
                    application.registerActivityLifecycleCallbacks(handler)
                    handler.application = application
                }
            }

            val expireTimestamp = getExpireTimestamp()
            // Integer division truncates to whole seconds, and -1 means no expiry. With an expiry
            // of 1000, a time of 1000999 ms gives 1000 and the ad shows, while 1001000 ms gives
            // 1001 and takes the expired branch.
            if (expireTimestamp == -1L || System.currentTimeMillis() / 1000 <= expireTimestamp) {
                // Attaching the interaction listener before showRdVideoVr lets onShow, onClose and
                // the reward callbacks reach RewardListener for this display.
                rewardAd.setRdVrInteractionListener(mTTListener)
                rewardAd.showRdVideoVr(showAdActivity)
                // This show report carries no clickId, unlike the show_success report sent from
                // onShow.
                MadReportManager.reportCustomAction(adInfo, "show",
                    extraMsg = MadReportManager.toExtraJson(mutableMapOf("channel_type" to params.getString("channel_type"))))
                AdEventReporter.report("show", this@PangleRewardVideoAdapter.adInfo)
            } else {
                // 广告过期
                mActivityHandler?.run {
                    application?.unregisterActivityLifecycleCallbacks(this)
                    activity = null
                }
                val builder = AdEvent.Builder(9)
                builder.put("errCode", 4001224).put("errMsg", "广告已过期")
                onAdEvent(AdEvent(builder))
                MadReportManager.reportCustomAction(adInfo, "ad_expires")
                Logger.info(TAG, "ad is expires!")
            }
        }
    }

    /**
     * 上报广告展示
     */
    private fun reportOnAdShow() {
        // Sends, in order, a show report with clickId show_success, a loose exposure and a strict
        // exposure, each with zero duration and percent 1. Each of these is mirrored to
        // AdEventReporter.
        adInfo?.apply {
            val ext = mutableMapOf("channel_type" to params.getString("channel_type"))
            // 展现上报
            MadReportManager.reportCustomAction(
                this,
                "show",
                clickId = "show_success",
                extraMsg = MadReportManager.toExtraJson(ext)
            )
            AdEventReporter.report("show", this@PangleRewardVideoAdapter.adInfo)
            // 宽曝光
            MadReportManager.reportExposeWithCallback(this, ExposeInfo(ExposeType.LOOSE, 0, 1),
                extraMsg = MadReportManager.toExtraJson(ext))
            AdEventReporter.report("wideExpo", this@PangleRewardVideoAdapter.adInfo)
            // 严格曝光
            MadReportManager.reportExposeWithCallback(this, ExposeInfo(ExposeType.STRICT, 0, 1),
                extraMsg = MadReportManager.toExtraJson(ext))
            AdEventReporter.report("expo", this@PangleRewardVideoAdapter.adInfo)


        }
    }


    /**
     * 监听广告触发
     */
    inner class RewardListener : TTVfNative.RdVideoVfListener,
        TTRdVideoObject.RdVrInteractionListener {

        /**
         * 视频缓存完成
         */
        override fun onRdVideoCached() {
            Logger.debug(TAG, "onRewardVideoCached: ")
            // Emits an event with videoCached set to true; the overload that takes the ad object
            // does nothing.
            onAdEvent(AdEvent(AdEvent.Builder(1).put("videoCached", true)))
        }

        /**
         * 视频缓存完成广播(Vr)
         */
        override fun onRdVideoCached(ad: TTRdVideoObject) {
        }

        /**
         * 错误广播
         */
        override fun onError(code: Int, message: String) {
            Logger.debug(TAG, "onError: code = $code, message = $message")
            val errorCode = "$code->$message"
            // The load failure is passed on with -6000 and the SDK's code and message joined, so
            // code 20001 with message "no fill" gives "20001->no fill".
            onAdapterLoadFail(-6000, errorCode)
            val adInfo = adInfo
            adInfo?.apply {
                MadReportManager.reportCustomAction(this, "load_ad_fail_dsp", extraMsg = errorCode)
                AdEventReporter.report("load_ad_fail_dsp", adInfo, value =
                code.toString(), extra = message)
            }
        }

        /**
         * 广告加载成功
         */
        override fun onRdVideoVrLoad(rdVideoObject: TTRdVideoObject) {
            Logger.debug(TAG, "onRewardVideoAdLoad: ")
            // The ad is stored before onAdapterLoadSuccess, so anything triggered by that call
            // already sees a valid ad with its price and expiry.
            mRewardAd = rdVideoObject
            onAdapterLoadSuccess(params)
            adInfo?.run {
                MadReportManager.reportCustomAction(ad = this, reportAction = "receive_dsp")
                AdEventReporter.report("receive_dsp", this@PangleRewardVideoAdapter.adInfo)
            }


        }

        /**
         * Ignored; the reward is driven by onRewardArrived and onVideoComplete instead.
         */
        override fun onRdVerify(p0: Boolean, p1: Int, p2: String?, p3: Int, p4: String?) {
        }

        /**
         * 关闭按钮点击回调
         */
        override fun onClose() {
            if (mClosed) {
                return
            }
            mClosed = true
            Logger.debug(TAG, "onAdClose")
            mActivityHandler?.run {
                application?.unregisterActivityLifecycleCallbacks(this)
                activity = null
            }
            // reportCloseAction reads the flags set during playback, so its clickId shows whether
            // the video finished or the reward was reached.
            onAdEvent(AdEvent(AdEvent.Builder(4)))
            reportCloseAction()
        }

        /**
         * 广告展示
         */
        override fun onShow() {
            Logger.debug(TAG, "onAdShow")
            // mShown set here is what hasShown returns; two events are then emitted before the
            // show and exposure reports.
            mShown = true
            onAdEvent(AdEvent(AdEvent.Builder(6)))
            onAdEvent(AdEvent(AdEvent.Builder(10004)))
            reportOnAdShow()
        }

        /**
         * 广告点击
         */
        override fun onVideoBarClick() {
            Logger.debug(TAG, "onAdVideoBarClick")
            // A click emits an event and sends a click report, with channel_type, to both
            // reporters.
            onAdEvent(AdEvent(AdEvent.Builder(10005)))
            adInfo?.apply {
                val ext = mutableMapOf("channel_type" to params.getString("channel_type"))
                MadReportManager.reportCustomAction(this, "click",
                    extraMsg = MadReportManager.toExtraJson(ext))
                AdEventReporter.report("click", this)
            }

        }

        /**
         * 视频播放完成
         */
        override fun onVideoComplete() {
            Logger.debug(TAG, "onVideoComplete")
            // Completion alone grants the reward with type 0. videoHasComplete is set first, so a
            // later close reports reward_video_end.
            videoHasComplete = true
            callOnRewardIfNeeded()
            onAdEvent(AdEvent(AdEvent.Builder(3)))
        }

        override fun onSkippedVideo() {
            Logger.debug(TAG, "onSkippedVideo: ")
            // The skip path finishes the handler's recorded activity, if any, and then calls
            // onClose itself; the mClosed guard stops a later onClose from emitting a second
            // close.
            onAdEvent(AdEvent(AdEvent.Builder(5)))
            val adInfo = adInfo
            adInfo?.apply {
                MadReportManager.reportNegFeedback(this, AdReportEvent("nfb_skip"))
            }
            mActivityHandler?.run {
                Logger.debug("PangleActivityHandler", "关闭activity, $activity")
                activity?.finish()
                application?.unregisterActivityLifecycleCallbacks(this)
                activity = null
            }
            onClose()
        }

        override fun onRewardArrived(isRewardValid: Boolean, rewardType: Int, extra: Bundle) {
            val errorCode = extra.getInt("reward_extra_key_error_code")
            val errorMsg = extra.getString("reward_extra_key_error_msg")
            val rewardName = extra.getString("reward_extra_key_reward_name")
            val rewardAmount = extra.getInt("reward_extra_key_reward_amount")
            val rewardPropose = extra.getFloat("reward_extra_key_reward_propose")
            Logger.debug(TAG, "onRewardVerify: isRewardValid = $isRewardValid rewardType = " +
                    "$rewardType rewardName = $rewardName rewardAmount = " +
                    "$rewardAmount")
            // Only isRewardValid decides the outcome. An invalid result is logged and grants
            // nothing, while a valid one passes rewardType on as the reward report's clickId.
            if (isRewardValid) {
                callOnRewardIfNeeded(rewardType)
            }
        }

        override fun onVideoError() {
            // A playback error also counts as shown, so hasShown returns true after an error even
            // if onShow never ran.
            mShown = true
            Logger.debug(TAG, "onVideoError")
            onAdEvent(AdEvent(AdEvent.Builder(8)))
            AdEventReporter.report("play", adInfo,
                value = "error")

        }

    }

    /**
     * [rewardType] 激励类型
     * 尝试触发 onReward 回调 保证只回调一次
     */
    private fun callOnRewardIfNeeded(rewardType: Int = 0) {
        // The first caller wins, whether it is onVideoComplete with type 0 or onRewardArrived with
        // its type; later calls do nothing until loadAd clears the flag. For example, completion
        // followed by an arrival of type 3 reports clickId "0" once.
        if (!this.onRewardReached) {
            this.onRewardReached = true
            // 通知成功回调
            onAdEvent(AdEvent(AdEvent.Builder(2)))
            val adInfo = adInfo
            adInfo?.apply {
                val ext = mutableMapOf("channel_type" to params.getString("channel_type"))
                MadReportManager.reportCustomAction(
                    this,
                    "reward",
                    clickId = rewardType.toString(),
                    extraMsg = MadReportManager.toExtraJson(ext)
                )
            }
        }
    }

    /**
     * 上报用户点击关闭视频按钮事件
     */
    private fun reportCloseAction() {
        val adInfo = adInfo
        adInfo?.apply {
            val ext = mutableMapOf("channel_type" to params.getString("channel_type"))
            // Order matters here. A finished video reports reward_video_end even when the reward
            // was also reached; reward_has_done is used only when the reward came without
            // completion, and a close with neither carries no clickId.
            when {
                videoHasComplete -> {
                    MadReportManager.reportCustomAction(
                        this,
                        "close",
                        clickId = "reward_video_end",
                        extraMsg = MadReportManager.toExtraJson(ext)
                    )
                }
                onRewardReached -> {
                    MadReportManager.reportCustomAction(
                        this,
                        "close",
                        clickId = "reward_has_done",
                        extraMsg = MadReportManager.toExtraJson(ext)
                    )
                }
                else -> {
                    MadReportManager.reportCustomAction(
                        this,
                        "close",
                        extraMsg = MadReportManager.toExtraJson(ext)
                    )
                }
            }
        }
    }
}
