package com.norratra.ad.adapter.mad.reward

import com.norratra.ad.adapter.common.RewardVideoAdapter
import com.norratra.ad.env.SdkEnv
import com.norratra.ad.log.Logger2
import com.norratra.ad.env.report.AdEventReporter
import com.norratra.ad.cache.base.CacheCallback
import com.norratra.ad.common.cache.base.CacheCleaner
import com.norratra.ad.cache.base.LoadAdHandler
import com.norratra.ad.common.util.ext.ViewUtils
import com.norratra.ad.download.DownloadError
import com.norratra.ad.download2.DownloadListener2
import com.norratra.ad.download.DownloadManager
import com.norratra.ad.reward.logic.RewardVideoWrapper
import com.norratra.ad.init.TmeAdsCore
import com.norratra.ad.config2.PosConfigManager
import com.norratra.ad.core.model.AdEvent
import com.norratra.ad.tmead.core.activity.ActivityProxy
import com.norratra.ad.tmead.core.activity.ActivityProxyExt
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.core.madmodel.RspBody
import com.norratra.ad.tmead.core.madmodel.isAMSAd
import com.norratra.ad.tmead.core.madmodel.isPangleAd
import java.lang.ref.SoftReference
import org.json.JSONException
import org.json.JSONObject

class MADRewardVideoAdAdapter : RewardVideoAdapter(), CacheCleaner {

    @Volatile
    @JvmField
    var rewardVideoWrapper: RewardVideoWrapper? = null

    @JvmField
    var activityProxySoftRef: SoftReference<ActivityProxy>? = null

    @JvmField
    var isSwitched = false

    @JvmField
    var switchTimes = 0

    @Volatile
    @JvmField
    var key: String? = null

    @Volatile
    @JvmField
    var posForm = 0

    @Volatile
    @JvmField
    var rspBody: RspBody? = null

    @JvmField
    val loadAdHandler = LoadAdHandler(this)

    companion object {
        private const val TAG = "MADRewardVideoAdAdapter"
    }

    /**
     * 预下载入口
     */
    private fun preloadAd(loadMore: Boolean = false) {
        Logger2.info(TAG, "preloadAd")
        if (isSwitched) {
            getParams().putInt(
                "key_reward_change_times",
                switchTimes
            )
        }
        if (loadMore) {
            ViewUtils.execute {
                // 预下载入口
                loadAdHandler.loader.loadAd(
                    getThirdPartyAdManager().getAdToken(getParams(), "reward_video"),
                    isSwitched
                )
            }
        } else {
            // 预下载入口
            loadAdHandler.loader.loadAd(
                getThirdPartyAdManager().getAdToken(getParams(), "reward_video"),
                isSwitched
            )
        }
    }

    @Throws(JSONException::class)
    private fun preHandleAd(rspBody: RspBody, callback: CacheCallback) {
        // The response is kept before validation, so it stays set even when this method reports a
        // failure.
        this.rspBody = rspBody
        val posInfoList = rspBody.rptMsgPosAdInfo
        if (posInfoList.isNullOrEmpty()) {
            ViewUtils.notifyFailed(callback, "广告数据rptMsgPosAdInfo为空")
            return
        }
        // Only the first pos info decides the form; a missing value counts as 0, which takes the
        // clear-and-replace branch below.
        var posForm = 0
        @Suppress("UNCHECKED_CAST")
        val adList = mutableListOf<AdInfo>() as ArrayList<AdInfo>
        // Ads from every pos info are merged in order, so the first ad used below comes from the
        // first pos info that has any.
        posInfoList.forEachIndexed { index, posAdInfo ->
            posAdInfo.rptMsgAdInfo?.apply {
                adList.addAll(this)
            }
            configRewardInfo(posAdInfo)
            // 以第一个posInfo的PosForm为准
            if (index == 0) {
                posForm = posAdInfo.posForm ?: 0
            }
        }

        this.posForm = posForm
        if (adList.isEmpty()) {
            ViewUtils.notifyFailed(callback, "广告列表adList为空")
            return
        }
        // Only the first ad's resources are checked; a failure here stops before the wrapper or
        // the page is touched.
        if (!isResourceUrlValid(adList.first())) {
            AdEventReporter.report(
                "resource_url_empty",
                adInfo
            )
            ViewUtils.notifyFailed(callback, "素材链接校验失败")
            return
        }

        Logger2.debug(
            TAG,
            "preHandleAd, adList size = ${adList.size}, key = $key, rewardVideoWrapper = $rewardVideoWrapper"
        )
        // 穿山甲广告跳过渲染直接走三方广告流程
        val firstAdInfo = adList.first()
        // Pangle ads hand off to the third-party loader and return early, so the wrapper list,
        // mode event and passthrough fields are not updated for them.
        if (firstAdInfo.isPangleAd()) {
            //针对三方广告单独调用三方广告流程
            getThirdPartyAdManager().getAdLoader().loadCallback = getThirdPartyAdLoadCallback()
            getThirdPartyAdManager().loadThirdPartyAd(
                getContext(),
                firstAdInfo,
                "reward_video",
                adnEntry,
                getParams().apply {
                    put("ad_info", firstAdInfo)
                },
            )
            return
        }

        // 广告数据加载成功后更新激励视频数据
        getParams().put("ad_adapter", this)
        when (posForm) {
            // Form 2 appends to the existing list and gives the page only the newly loaded ads.
            2 -> {
                rewardVideoWrapper?.apply {
                    this.adInfoList?.addAll(adList)
                }
                if (activityProxySoftRef != null && activityProxySoftRef!!.get() is ActivityProxyExt) {
                    // 通知页面更新广告数据
                    (activityProxySoftRef!!.get() as ActivityProxyExt).notifyDataSetChanged(
                        adList,
                    )
                }
            }
            // Form 1 sets the pos info JSON only once, from the first pos info, and then appends;
            // the page is told to refresh with null instead of the new list.
            1 -> {
                // 请求实时广告时需要设置广告位信息
                if (rewardVideoWrapper?.posInfoJson == null) {
                    posInfoList.firstOrNull()?.let { posAdInfo ->
                        val posInfoJson = getPosInfoJson(posAdInfo)
                        rewardVideoWrapper?.posInfoJson = posInfoJson
                    }
                }
                rewardVideoWrapper?.apply {
                    this.adInfoList?.addAll(adList)
                }
                if (activityProxySoftRef != null && activityProxySoftRef!!.get() is ActivityProxyExt) {
                    // 通知页面更新实时广告数据
                    (activityProxySoftRef!!.get() as ActivityProxyExt).notifyDataSetChanged(
                        null,
                    )
                }
            }
            else -> {
                // Any other form replaces the list, so reloading never stacks duplicates.
                rewardVideoWrapper?.apply {
                    // 每次加载都清空后添加新数据，避免重复多余的广告添加
                    this.adInfoList?.clear()
                    this.adInfoList?.addAll(adList)
                }
            }
        }
        val adInfo = adList.first()
        // The mode sent in event 15 is 0 for one plain ad, 2 for one card ad with image-text click
        // reward, and 1 for several ads.
        var mode = 0
        if (adList.size == 1) {
            // 只有一个广告信息
            if (posForm == 1 && null != getAdInfo()) {
                // 已有广告数据时不更新
            } else {
                setAdInfo(adInfo)
            }

            val adMaterialId = adInfo.ui?.adMaterialId
            // Material id 600 or 65 marks a card ad.
            val isCard = adMaterialId == 600 || adMaterialId == 65
            val enableReward = adInfo.ui?.enableImageTextClickReward == 1

            if (isCard && enableReward) {
                mode = 2
            }

            val videoSkipPlay = adInfo.ui?.rewardSkipPlay
            // Skip-play fails the load with code 4001501 before any preload starts; a switched
            // load ignores it.
            if (videoSkipPlay == 1 && !isSwitched) {
                callback.onCallbackFailed("激励视频跳过播放", 4001501)
                return
            }

            val videoUrl = adInfo.ui?.video
            // A switched load shows the replacement ad straight away, with no preload and no
            // success callback.
            if (isSwitched) {
                showSwitchAd()
            } else {
                preloadImageCoverIfNeed(adInfo.ui?.img)
                preloadVideoIfNeeded(videoUrl, false)
                checkVLThenCallbackLoadSuccess(
                    posForm,
                    object : CacheCallback {
                        override fun onCallbackFailed(msg: String, data: Any?) {
                            callback.onCallbackFailed(msg, data)
                        }

                        // Caching of the video is handled only after the caller has been told of
                        // success.
                        override fun success() {
                            callback.success()
                            handleCached(videoUrl)
                        }
                    }
                )
            }
        } else {
            // 有多个广告信息
            if (posForm != 1) {
                // Filtering runs on the whole wrapper list, and the current ad becomes its first
                // survivor; if none survive, the previous ad info is kept.
                removeAdIfNeeded()
                val adListSize = rewardVideoWrapper?.adInfoList?.size ?: 0
                if (adListSize > 0) {
                    // 取过滤后的第一个广告
                    setAdInfo(rewardVideoWrapper?.adInfoList?.first())
                } else {
                    Logger2.error(TAG, "after filter, adList is null or empty!")
                }
            } else if (null == getAdInfo()) {
                // 尚无广告信息时取第一个广告
                setAdInfo(adList.first())
            }
            val videoResourceUrl = getAdInfo()?.ui?.video
            val imageResourceUrl = getAdInfo()?.ui?.img
            preloadImageCoverIfNeed(imageResourceUrl)
            preloadVideoIfNeeded(videoResourceUrl, true)
            checkVLThenCallbackLoadSuccess(
                posForm,
                object : CacheCallback {
                    override fun onCallbackFailed(msg: String, data: Any?) {
                        callback.onCallbackFailed(msg, data)
                    }

                    override fun success() {
                        callback.success()
                        handleCached(videoResourceUrl)
                    }
                }
            )
            mode = 1
        }

        onAdEvent(
            AdEvent(
                AdEvent.Builder(15).put("mode", mode)
            )
        )

        val adInfoBody = getAdInfo()
        try {
            if (adInfoBody != null && !adInfoBody.isAMSAd()) {
                val customParam = getAdInfo()?.customParam
                if (!customParam.isNullOrEmpty()) {
                    val customParams = getAdInfo()?.customParam ?: ""
                    val jsonObj = JSONObject(customParams)
                    jsonObj.optInt("ad_type")
                }
            }
        } catch (e: Exception) {
            Logger2.errorWithThrowable(TAG, "isMusicRecommend json error ", e)
        }

        rewardVideoWrapper?.apply {
            sdkPassthroughPosInfo = rspBody.rptMsgPosAdInfo?.firstOrNull()?.sdkPassthroughPosInfo
        }

        rewardVideoWrapper?.apply {
            // Only the value 1 turns Evvivo on; null or any other value turns it off.
            evvivoEnable = rspBody.rptMsgPosAdInfo?.firstOrNull()?.evvivoEnable == 1
        }
    }

    /**
     * 预加载图片封面
     */
    private fun preloadImageCoverIfNeed(imageResourceUrl: String?) {
        // An empty cover URL returns without a report, unlike the disabled-by-config case below.
        if (imageResourceUrl.isNullOrEmpty()) {
            Logger2.info(TAG, "image cover is null, dismiss cover preload")
            return
        }
        if (!PosConfigManager.instance.isPreloadCoverRequired(adInfo?.posId)) {
            Logger2.info(TAG, "image cover preload strategy false")
            // Disabled preload is still reported, with size 0, the without-cover flag 1 and a
            // successful result.
            reportImagePreload(
                imageSize = 0,
                withoutPreloadCover = 1,
                preloadRes = true
            )
            return
        }

        val loadTask =
            DownloadManager.createTask(
                imageResourceUrl
            )
        Logger2.info(TAG, "start preload image cover")
        DownloadManager.getInstance(
            TmeAdsCore.context ?: SdkEnv.getContext()
        ).start(loadTask, loadTask.filePath, object : DownloadListener2 {
            override fun onPartialDownloadCompleted(
                rangeStart: Long,
                rangeEnd: Int,
                localCompletedSize: Long
            ) {
                // do nothing
            }

            override fun onCompleted() {
                val imageSize = DownloadManager.getFileSize(
                    loadTask.filePath
                )
                // The reported size is that of the file written at the task's path.
                reportImagePreload(imageSize, 0, true)
            }

            override fun onFailed(error: DownloadError) {
                reportImagePreload(0, 0, false)
            }

            // Cancellation sends no preload report.
            override fun onCanceled() {
                // do nothing
            }
        })
    }
}
