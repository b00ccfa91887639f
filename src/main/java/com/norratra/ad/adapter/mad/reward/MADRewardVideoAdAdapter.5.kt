package com.norratra.ad.adapter.mad.reward

import android.app.Activity
import android.os.Bundle
import android.view.ViewGroup
import com.norratra.ad.adapter.common.RewardVideoAdapter
import com.norratra.ad.reward.logic.RewardVideoWrapper
import com.norratra.ad.r.c.reward.EvvivoRewardAd
import com.norratra.ad.business.reward.vlbanner.VLBannerHolder
import com.norratra.ad.business.reward.vlbanner.VLDataUpdateTask
import com.norratra.ad.cache.base.AdShowListener
import com.norratra.ad.cache.base.LoadAdHandler
import com.norratra.ad.executor.ExecutorUtils
import com.norratra.ad.log.Logger2
import com.norratra.ad.util.GsonUtils
import com.norratra.ad.tmead.core.madmodel.RspBody
import java.lang.ref.SoftReference

class MADRewardVideoAdAdapter : RewardVideoAdapter(),
    AdShowListener {
    /**
     * A soft reference lets the activity be reclaimed under memory pressure;
     * "current_activity_sRef" hands out the reference itself, not the activity.
     */
    @JvmField
    var activitySoftRef: SoftReference<Activity>? = null
    /**
     * Volatile so that a wrapper or response set on one thread is seen by readers on another.
     */
    @Volatile
    @JvmField
    var rewardVideoWrapper: RewardVideoWrapper? = null
    @Volatile
    @JvmField
    var rspBody: RspBody? = null
    @JvmField
    val loadAdHandler: LoadAdHandler

    companion object {
        const val TAG = "MADRewardVideoAdAdapter"
    }

    /**
     * This adapter always reports a price of zero and an empty level.
     */
    override fun getEPCM(): Int = 0

    override fun getECPMLevel(): String? = ""

    override fun getCustomParams(): String? = getAdInfo()?.getCustomParam()

    /**
     * A missing ad info or base yields Long.MIN_VALUE, so the ad reads as already expired, while a
     * base without an expiry time yields Long.MAX_VALUE and never expires.
     */
    override fun getExpireTimestamp(): Long = if (getAdInfo() == null || getAdInfo()?.getBase() == null) Long.MIN_VALUE
    else getAdInfo()?.getBase()?.getExpiresTime() ?: Long.MAX_VALUE

    override fun bindVLView(container: ViewGroup, bundle: Bundle) {
        // The wrapper takes the render manager held by the load handler, the banner reads it from there
        rewardVideoWrapper?.apply {
            vlRenderManager = loadAdHandler.vlContext.vlRenderManager
        }
        // The holder takes its render manager from the wrapper, so with no wrapper the manager
        // stays null and the banner is never shown.
        val vlBannerHolder = VLBannerHolder(container, getAdInfo(), rewardVideoWrapper)
        val wrapper = vlBannerHolder.rewardVideoWrapper
        vlBannerHolder.vlRenderManager = wrapper?.vlRenderManager
        Logger2.info("RewardVLBanner", "showVLBanner vlRenderMgr = ${vlBannerHolder.vlRenderManager}")
        vlBannerHolder.vlRenderManager?.showVLView(vlBannerHolder.adContainer, null, vlBannerHolder)
        val data = bundle.getString("reward_info")
        // An absent or empty reward_info leaves the banner without data; otherwise the update runs
        // through the executor rather than inline.
        if (data.isNullOrEmpty()) {
            Logger2.warn("RewardVLBanner", "updateVLData, data is null or empty")
        } else {
            Logger2.debug("RewardVLBanner", "updateVLData, data:$data")
            ExecutorUtils.instance.post2(VLDataUpdateTask(vlBannerHolder, data))
        }
    }

    override fun getExtra(key: String): Any? {
        when (key) {
            "ad_info_json" -> {
                // With no ad info yet, the first ad info of the first position entry of the best
                // cached ad for this pos id is stored as the current one, so later keys read it
                // too; an empty cache leaves it null and returns null.
                getAdInfo()?.let { return it.toJsonStr() } ?: run {
                    setAdInfo(getRewardAdCacheManager().getBestAd(getAdnEntry().getPosId())?.rptMsgPosAdInfo
                        ?.firstOrNull()
                        ?.rptMsgAdInfo
                        ?.firstOrNull())
                    return getAdInfo()?.toJsonStr()
                }
            }
            "pos_id" -> return getAdInfo()?.getPosId()
            "sub_posId" -> return getAdInfo()?.getBase()?.getSubPosId()
            "reward_content_prefix" -> return getAdInfo()?.getUi()?.getRewardContextPrefix()
            "reward_content_text" -> return getAdInfo()?.getUi()?.getRewardContentText()
            "reward_float_text" -> return getAdInfo()?.getUi()?.getRewardFloatText()
            "reward_float_short_text" -> return getAdInfo()?.getUi()?.getRewardFloatShortText()
            "reward_text_color" -> return getAdInfo()?.getUi()?.getRewardTextColor()

            "sub_ad_count" -> return rewardVideoWrapper?.subAdInfos?.size//激励视频广告数量
            "sub_ad_infos" -> return rewardVideoWrapper?.subAdInfos?.run { GsonUtils.instance.toJson(this) }//激励视频广告信息

            "reward_gold" -> return getAdInfo()?.getUi()?.getRewardGold()
            "click_reward_time" -> return getAdInfo()?.getUi()?.getClickRewardTime()
            "first_reward_time" -> return getAdInfo()?.getUi()?.getFirstRewardTime()
            "second_reward_time" -> return getAdInfo()?.getUi()?.getSecondRewardTime()
            "unfinished_reward_text" -> return getAdInfo()?.getUi()?.getUnfinishedRewardText()
            "finished_reward_toast" -> return getAdInfo()?.getUi()?.getFinishedRewardToast()
            "finished_reward_toast_guest" -> return getAdInfo()?.getUi()?.getFinishedRewardToastGuest()
            "extra_reward_add_duration" -> return getAdInfo()?.getUi()?.getExtraRewardAddDuration()
            "next_active_reward_gold" -> return getAdInfo()?.getUi()?.getNextActiveRewardGold()

            "close_current_reward" -> return getAdInfo()?.getUi()?.getCloseCurrentReward()
            "gift_reward_txt" -> return getAdInfo()?.getUi()?.getGiftRewardTxt()
            "gift_reward_flip_txt" -> return getAdInfo()?.getUi()?.getGiftRewardFlipTxt()
            "gift_reward_flip_image" -> return getAdInfo()?.getUi()?.getGiftRewardFlipImage()

            "app_icon" -> return getAdInfo()?.getUi()?.getAppIcon()
            "reward_icon" -> return getAdInfo()?.getUi()?.getRewardIcon()

            "pkg_name" -> return getAdInfo()?.getLandingPage()?.getPkgName()
            "app_name" -> return getAdInfo()?.getLandingPage()?.getAppName()
            "unfinished_reward_sub_text" -> return getAdInfo()?.getUi()?.getUnfinishedRewardSubText()
            "active_task_sub_txt" -> return getAdInfo()?.getUi()?.getActiveTaskSubTxt()
            "active_task_txt" -> return getAdInfo()?.getUi()?.getActiveTaskTxt()
            "task_id" -> return getAdInfo()?.getUi()?.getTaskId()
            "task_id_guest" -> return getAdInfo()?.getUi()?.getTaskIdGuest()
            "active_task_biz_task_id" -> return getAdInfo()?.getUi()?.getActiveTaskBizTaskId()

            "current_activity_sRef" -> return activitySoftRef

            "evvivo_enable" -> return rewardVideoWrapper?.evvivoEnable
            "ad_show_type" -> return getAdInfo()?.getUi()?.getAdShowType()
            "extra_reward_flag" -> return getAdInfo()?.getUi()?.getExtraRewardFlag()
            "reward_banner_img" -> return getAdInfo()?.getUi()?.getRewardBannerImg()
            "reward_banner_img_guest" -> return getAdInfo()?.getUi()?.getRewardBannerImgGuest()
            "top_tip_icon" -> return getAdInfo()?.getUi()?.getTopTipIcon()
            "top_tip_unmet_text" -> return getAdInfo()?.getUi()?.getTopTipUnmetText()
            "reward_ad_free_time" -> return getAdInfo()?.getUi()?.getRewardAdFreeTime()
            "next_active_cd" -> return getAdInfo()?.getUi()?.getNextActiveCd()
            "ad_source" -> return getAdInfo()?.getBase()?.getAdSource()
            "giftlist_title" -> return getAdInfo()?.getUi()?.getGiftListTitle()
            "giftlist_txt" -> return getAdInfo()?.getUi()?.getGiftListTxt()
            "giftlist_image" -> return getAdInfo()?.getUi()?.getGiftListImage()
            "close_tip_req_next_title" -> return getAdInfo()?.getUi()?.getCloseTipReqNextTxtTitle()
            "close_tip_req_next_btn_txt" -> return getAdInfo()?.getUi()?.getCloseTipReqNextBtnTxt()
            "close_tip_req_next_sub_txt" -> return getAdInfo()?.getUi()?.getCloseTipReqNextSubTxt()
            "close_tip_req_next_btn_color" -> return getAdInfo()?.getUi()?.getCloseTipReqNextBtnColor()
            "vip_earning_toast" -> return getAdInfo()?.getUi()?.getVipEarningToast()
            "vip_earning_gold" -> return getAdInfo()?.getUi()?.getVipEarningGold()
        }
        // Unknown keys return null, the same as known keys whose data is missing.
        return null
    }

    override fun cacheCurrentAd() {
        Logger2.info(TAG, "cacheCurrentAd")
        rspBody?.apply {
            // The counter is keyed by the identity hash of this exact response object, not by
            // equality, and is reset to zero before the response goes back into the cache.
            getRewardAdCacheManager().countByType[System.identityHashCode(this)] = 0
            getRewardAdCacheManager().putCache(getAdnEntry().getPosId(), this)
        }?:run {
            Logger2.warn(TAG, "cacheCurrentAd fail")
        }
    }

    override fun closeAD() {
        rewardVideoWrapper?.apply {
            controllerRef?.get()?.let { rewardAdController ->
                Logger2.info("RewardAd", "preformCloseADOnCall")
                // Closing is skipped once the activity is finishing or destroyed. The native ad
                // mode is closed first; only without one is the dynamic bridge closed, and only
                // when it is a EvvivoRewardAd.
                if (!rewardAdController.activity.isFinishing && !rewardAdController.activity.isDestroyed) {
                    rewardAdController.adMode?.close(true) ?: run {
                        (rewardAdController.dynamicAdBridge as? EvvivoRewardAd)?.close()
                    }
                } else {
                    Logger2.warn("RewardAd", "preformCloseADOnCall but activity on finishing")
                }
            }
        }
    }

    override fun allowBackPress(allow: Boolean) {
        // With no wrapper yet, the flag is dropped rather than kept for later.
        rewardVideoWrapper?.allowBackPress = allow
    }

    override fun allowShowOpenVip(allow: Boolean) {
        rewardVideoWrapper?.allowShowOpenVip = allow
    }

}
