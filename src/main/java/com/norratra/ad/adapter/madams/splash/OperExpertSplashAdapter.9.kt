package com.norratra.ad.adapter.madams.splash

import android.view.ViewGroup
import android.webkit.ValueCallback
import com.qq.e.comm.util.AdError
import com.qq.e.tg.splash.SplashOrder
import com.qq.e.tg.splash.TGSplashAdListenerV2
import com.norratra.ad.executor.ExecutorUtils
import com.norratra.ad.log.Logger2
import com.norratra.ad.util.FileUtils2
import com.norratra.ad.core.constant.SplashShowType
import com.norratra.ad.frequency.SplashCache
import com.norratra.ad.init.AdListener
import com.norratra.ad.core.model.AdEvent
import com.norratra.ad.init.paramInt
import com.norratra.ad.init.paramString
import com.norratra.ad.operation.config.OperationSplashConfig
import com.norratra.ad.splash.cache.SplashMaterialManager
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONObject

class OperExpertSplashAdapter : OperBaseSplashAdapter {
    /**
     * Written in onADFetchWithResult and read by later callbacks. It stays null until that
     * callback runs.
     */
    @Volatile
    var cacheSplashOrder: SplashOrder? = null
    var isCanShowFreeMode: Boolean? = null
    val resultMap = ConcurrentHashMap<String, Boolean>()

    override fun showAd(container: ViewGroup, extras: HashMap<String, Any?>?) {
        super.showAd(container, extras)
        Logger2.info("OperationSplashAdapter", "showAd 展示")
        if (splashShowType == SplashShowType.NO_AD) {
            Logger2.debug("OperationSplashAdapter", "调了展示接口但是目前没有广告")
        }
        // A missing key gives false. A non-Boolean value throws ClassCastException.
        isCanShowFreeMode = (extras?.get("key_splash_free_mode_open") ?: false) as Boolean
        val imgFilePath: String
        // 1 为 AMS 开屏，2 至 4 为 TME 开屏
        when (splashShowType.ordinal) {
            2, 3, 4 -> {
                val uiInfo = madSplashAdapter?.getShowAdInfo()?.ui
                imgFilePath = FileUtils2.getOperationFilePath(uiInfo?.img ?: "")
                Logger2.debug("OperationSplashAdapter", "imgFilePath:$imgFilePath,img:${uiInfo?.img}")
                // When an encrypted image is expected but its decrypted file is missing, the show
                // is abandoned. Event 1 is sent, the same one a dismissal sends, and no show
                // report or show count is recorded.
                if (!uiInfo?.aesImg.isNullOrBlank() &&
                    uiInfo?.img.isNullOrBlank().not()&&
                    (uiInfo?.aesImg?.startsWith(uiInfo.img ?: "") == true || madSplashAdapter?.renderByVL() == false)&&
                    FileUtils2.isFileExists(imgFilePath).not()) {
                    madSplashAdapter?.getShowAdInfo()
                        ?.let { SplashMaterialManager.onDecryptFailed(it) }
                    Logger2.error("OperationSplashAdapter", "调了展示接口但是预加载的加密图片解密失败，导致展示有问题！！！")
                    mAdListener?.onAdEvent(AdEvent(AdEvent.Builder(1)))
                    return
                }
                // The show runs later on the DownloadManager executor. The reports below fire
                // right after posting, not after the show.
                ExecutorUtils.DownloadManager.post(Runnable {
                    madSplashAdapter?.setFetchAdTimestamp(fetchAdTimestampStart)
                    madSplashAdapter?.triggerShowAd(container, extras)
                })
                reportTMEShowAd()
                recordShowTimes(splashShowType)
            }
            1 -> {
                ExecutorUtils.DownloadManager.post(Runnable {
                    amsSplashAdapter?.setFetchAdTimestamp(fetchAdTimestampStart)
                    amsSplashAdapter?.triggerShowAd(
                                container,
                                extras
                    )
                })
                reportAMSShowAd()
            }
        }
    }

    /**
     * 自定义开屏
     */
    override fun showCustomSplash() {
        super.showCustomSplash()
        reportTMEShowAd()
        recordShowTimes(splashShowType)
    }

    inner class AmsSplashListener : TGSplashAdListenerV2 {
        override fun onADClicked() {
            Logger2.debug("OperationSplashAdapter", "AMSSplashListener onADClicked ")
            val vlParam = JSONObject()
            val rewardToken = cacheSplashOrder?.passThroughData?.optString("reward_token", "")
            val rewardTokenType = cacheSplashOrder?.passThroughData?.optString("reward_token_et_type", "")
            val reward = cacheSplashOrder?.passThroughData?.optString("rd_value", "") ?: ""
            Logger2.debug("OperationSplashAdapter", "ams token $rewardToken, tokenType $rewardTokenType, reward $reward")
            vlParam.put("on_reward_reward", reward)
            vlParam.put("on_reward_tme_icon", operationSplashConfig?.let { it.store.getString(it.keyPrefix() + "rewardToastIcon", "") })
            // "\${reward}" is the literal placeholder text, replaced with the reward or with ""
            // when absent.
            vlParam.put("on_reward_content", operationSplashConfig?.let { it.store.getString(it.keyPrefix() + "rewardToastText", "") }?.replace("\${reward}", reward))
            // The configured seconds become milliseconds: 3 gives 3000. A missing config gives 0.
            vlParam.put("on_reward_duration", (operationSplashConfig?.let { it.store.getInt(it.keyPrefix() + "rewardToastShowTime", 0) } ?: 0) * 1000)
            // Format is "ams,type,posId,token". A missing cached order leaves "null" in place of
            // type and token.
            vlParam.put("on_reward_tme_token", "ams,$rewardTokenType,${entry.amsPosId},$rewardToken")
            vlParam.put("key_splash_free_mode_open", isCanShowFreeMode)
            mAdListener?.onAdEvent(AdEvent(AdEvent.Builder(7)))
            val action_cause = actionCauseFromAmsPassThrough()
            // Event 12 with vlParam is sent only from the click-report callback. isRealTrigger is
            // not consulted.
            reportAmsClick(action_cause, ValueCallback { isRealTrigger ->
                mAdListener?.onAdEvent(AdEvent(AdEvent.Builder(12).addParam("vlParam", vlParam)))
            })
        }

        override fun onADDismissed() {
            Logger2.debug("OperationSplashAdapter", "AMSSplashListener onADDismissed ")
            mAdListener?.onAdEvent(AdEvent(AdEvent.Builder(1)))
        }

        override fun onADExposure() {
            Logger2.debug("OperationSplashAdapter", "AMSSplashListener onADExposure ")
            reportAMSExpose(true, cacheSplashOrder)
            // 累计用户曝光次数
            val uin = params.paramString("uin")
            val memberLevel = params.paramInt("member_level")
            val config = operationSplashConfig ?: OperationSplashConfig(adnEntry.tmePosId)
            Logger2.debug("AMSFrequencyManager", "[addUserExposureCount], uin = $uin, memberLevel = $memberLevel")
            try {
                // Exposures are counted per uin in a JSON string, and only for members in the x
                // level. Any error is logged and swallowed, so event 5 still fires.
                val message = if (!SplashCache.isInXLevel(memberLevel, config)) {
                    "[addUserExposureCount], is not in x level"
                } else {
                    val json = JSONObject(SplashCache.getStorage()?.getString(uin, "{}") ?: "{}")
                    // For example, a stored {"exposure_count":2} becomes 3.
                    val count = json.optInt("exposure_count", 0) + 1
                    json.put("exposure_count", count)
                    SplashCache.getStorage()?.edit()?.putString(uin, json.toString())?.apply()
                    "[addUserExposureCount], after add, count = $count"
                }
                Logger2.debug("AMSFrequencyManager", message)
            } catch (e: Exception) {
                Logger2.error("AMSFrequencyManager", "[addUserExposureCount], error = $e")
            }
            mAdListener?.onAdEvent(AdEvent(AdEvent.Builder(5)))
            tryShowVEGoldUI()
        }

        override fun onADFetch() {
            // A fetch that arrives after the timeout is only reported. resultMap is not set, so it
            // cannot affect the selection.
            if (timeout.get()) {
                Logger2.debug("OperationSplashAdapter", "已超时返回")
                attaSelectReport("amsTimeOut", extraInfo = amsSplashAdapter?.let { it.fetchTime.toString() })
                amsReportCost(3, 2)
                return
            }
            attaSelectReport("amsHasAd")
            Logger2.debug("OperationSplashAdapter", "AMSSplashListener onADFetch ")
            amsSplashAdapter?.setViewsOnADFetch()
            resultMap["ams"] = true
            checkResultReady()
        }

        override fun onADFetchWithResult(p0: SplashOrder?) {
            Logger2.debug("OperationSplashAdapter", "AMSSplashListener onADFetchWithResult ")
            // Cached for click, exposure and present reports, which read passThroughData from it.
            cacheSplashOrder = p0
        }

        override fun onADPresent() {
            Logger2.debug("OperationSplashAdapter", "AMSSplashListener onADPresent ")
            reportAMSExpose(false, cacheSplashOrder)
            mAdListener?.onAdEvent(AdEvent(AdEvent.Builder(2)))
        }

        override fun onADSkip() {
            // 广告被跳过
            Logger2.debug("OperationSplashAdapter", "AMSSplashListener onADSkip ")
            reportAMSSkip()
            mAdListener?.onAdEvent(AdEvent(AdEvent.Builder(4)))
        }

        override fun onADTick(p0: Long) {
            Logger2.info("OperationSplashAdapter", "AMSSplashListener onADTick $p0")
            mAdListener?.onAdEvent(AdEvent(AdEvent.Builder(3).addParam("param", p0)))
        }

        override fun onNoAD(p0: AdError?) {
            Logger2.info("OperationSplashAdapter", "ams onNoAD ${p0?.errorMsg} ${p0?.errorCode}")
            // Codes 2001 and 4002 are only reported. resultMap is left unset and checkResultReady
            // is not called from here.
            if (p0?.errorCode == 2001||  p0?.errorCode == 4002) {
                attaSelectReport("amsNoAd", adId = p0?.errorCode.toString())
                return
            } else {
                // Once the splash is already showing, a late no-ad becomes event 8 with fetch_type
                // 242. The fetch result is not touched.
                if (isShown.get()) {
                    Logger2.debug("OperationSplashAdapter", "ams onNoAD show but no ad!")
                    mAdListener?.onAdEvent(
                        AdEvent(
                            AdEvent.Builder(8)
                                .addParam("fetch_type", 242)
                        )
                    )
                    attaSelectReport("noAds", "-1", adId = p0?.errorCode.toString(), extraInfo = p0?.subErrorCode.toString())
                    return
                }
            }

            // false still counts as an AMS answer, so checkResultReady can settle without waiting
            // for AMS.
            resultMap["ams"] = false
            checkResultReady()
            attaSelectReport("amsNoAd", extraInfo = if (this@OperExpertSplashAdapter.timeout.get()) "amsTimeOut" else "")
        }
    }

    /**
     * Passes every event to mAdListener unchanged.
     */
    inner class AdEventForwarder : AdListener {
        override fun onAdEvent(eventId: AdEvent) {
            Logger2.debug("OperationSplashAdapter", "onAdEvent ${eventId.type}")
            mAdListener?.onAdEvent(eventId)
        }
    }

    companion object
}
