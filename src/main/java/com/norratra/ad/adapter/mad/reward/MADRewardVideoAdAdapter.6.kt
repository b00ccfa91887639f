package com.norratra.ad.adapter.mad.reward

import android.app.Activity
import android.content.Context
import android.os.SystemClock
import com.norratra.ad.adapter.common.RewardVideoAdapter
import com.norratra.ad.core.model.AdEvent
import com.norratra.ad.cache.base.AdShowListener
import com.norratra.ad.cache.base.CacheCallback
import com.norratra.ad.cache.base.LoadAdHandler
import com.norratra.ad.log.AdLogger
import com.norratra.ad.log.AdLoggers
import com.norratra.ad.common.util.FileCacheUtils
import com.norratra.ad.adload.AdLoadException
import com.norratra.ad.reward.logic.RewardDataStore
import com.norratra.ad.reward.logic.RewardVideoWrapper
import com.norratra.ad.tmead.core.activity.ActivityProxy
import com.norratra.ad.tmead.core.madmodel.RspBody
import java.lang.ref.SoftReference

class MADRewardVideoAdAdapter : RewardVideoAdapter(),
    AdShowListener {

    companion object {
        private const val TAG = "MADRewardVideoAdAdapter"
    }

    @JvmField
    @Volatile
    var rewardVideoWrapper: RewardVideoWrapper? = null
    @JvmField
    @Volatile
    var key: String? = null
    @JvmField
    @Volatile
    var rspBody: RspBody? = null
    @JvmField
    val loadAdHandler = LoadAdHandler()
    @JvmField
    var rewardLeftTime = 0

    @JvmField
    var activitySoftRef: SoftReference<Activity>? = null
    @JvmField
    var activityProxySoftRef: SoftReference<ActivityProxy>? = null

    @JvmField
    var isSwitched = false
    @JvmField
    var hasShown = false

    @JvmField
    var switchAdapterLoadAd: SoftReference<(Boolean) -> Boolean>? = null

    override fun getLocalPreloadedCover(): String? {
        // Returns null when the image is missing or empty, so no cache path is built from an empty
        // name.
        return if (getAdInfo()?.ui?.img.isNullOrEmpty()) {
            null
        } else {
            getAdInfo()?.ui?.img?.let { FileCacheUtils.getImageCachePath(it) }
        }
    }

    override fun loadAd() {
        AdLoggers.rewardAdLogger.logAdStart(getEntry().placementId)
        // Each load gets a new key from the monotonic clock. release uses this key to remove the
        // matching entry from RewardDataStore.wrappers.
        key = SystemClock.elapsedRealtime().toString()
        // Each load replaces any earlier wrapper. The listener and params are set before preloadAd
        // starts.
        rewardVideoWrapper = RewardVideoWrapper()
        rewardVideoWrapper?.listener = AdapterEventListener(this)
        rewardVideoWrapper?.params = getParams()
        AdLogger.info(TAG, "load ad key: $key")
        preloadAd()
    }

    override fun getRewardTime(): Int {
        // Without ad info the reward time is 0.
        return getAdInfo()?.ui?.rewardTime ?: 0
    }

    override fun getSourceIdsConfig(): String? {
        return getAdInfo()?.extra?.get("sourceIdsCfg")?.toString()
    }

    override fun getSourceIdsConfigMd5Code(): String? {
        return getAdInfo()?.extra?.get("sourceIdsCfgMd5")?.toString()
    }

    /**
     * 是否需要发放奖励
     */
    override fun needGetRewardType(type: Int) {
        rewardVideoWrapper?.rewardType = type
    }

    override fun onAdapterLoadFail(errCode: Int, errMsg: String) {
        AdLogger.warn(TAG, "$errCode, $errMsg")
        // After a switch, the failure goes only to the switch callback, with false, and skips the
        // base failure handling and the cache removal. The callback is held softly, so it runs
        // only while it is still reachable.
        if (isSwitched) {
            switchAdapterLoadAd?.get()?.invoke(false)
        } else {
            super.onAdapterLoadFail(errCode, errMsg)
            // This must run before rspBody is cleared, because the cache entry to remove is looked
            // up with the current rspBody.
            getRewardAdCacheManager().removeCache(getAdnEntry().posId, rspBody)
            rspBody = null
        }
    }

    override fun getVerifyContent(): String {
        return getAdInfo()?.base?.verifyStr.orEmpty()
    }

    override fun onGetAdToShowSuccess(context: Context, response: RspBody) {
        AdLoggers.rewardAdLogger.logShowSuccess(getEntry().placementId)
        // Uses equals rather than identity. When the response matches the preloaded body, it was
        // already prepared during preload, so it is shown directly without a second preHandleAd.
        val sameBody = response == rspBody
        AdLogger.info(TAG,
            "${System.identityHashCode(this@MADRewardVideoAdAdapter)} onGetAdToShowSuccess, 跟预加载的是否同一条广告:$sameBody, 广告信息:${getRewardAdCacheManager().describeAd(response)}")
        if (sameBody) {
            realShowAd(context)
        } else {
            try {
                preHandleAd(response, object : CacheCallback {
                    override fun success() {
                        AdLogger.info(TAG, "onGetAdToShowSuccess, preHandleAd success")
                        realShowAd(context)
                    }

                    override fun onCallbackFailed(msg: String, errorCode: Any?) {
                        AdLogger.error(TAG, "onGetAdToShowSuccess, preHandleAd fail, $errorCode, $msg")
                        // An Int code keeps its value. Any other code, or none, falls back to the
                        // message-only failure path.
                        if (errorCode is Int) {
                            onAdapterLoadFail(errorCode, msg)
                        } else {
                            onAdapterLoadFail(msg)
                        }
                    }
                })
            } catch (e: Throwable) {
                AdLogger.errorWithThrowable(TAG, "onGetAdToShowSuccess", e)
                // A synchronous throw from preHandleAd is handled like a callback failure. A null
                // message becomes "".
                onAdapterLoadFail(e.message ?: "")
            }
        }
    }

    override fun onGetAdToShowFail(exception: AdLoadException, body: RspBody?) {
        AdLogger.warn(TAG, "${System.identityHashCode(this@MADRewardVideoAdAdapter)} onGetAdToShowFail, exception:$exception")
        // Reports a fixed error code. The exception's own code and message are joined into errMsg
        // as "code, msg".
        onAdEvent(AdEvent(AdEvent.Builder(9).addEntry("errCode",
            4001224).addEntry("errMsg",
            "${exception.errorCode}, ${exception.errorMsg}")))
        AdLoggers.rewardAdLogger.logShowFail(getEntry().placementId, exception.toString())
    }

    override fun onPreloadSuccess(response: RspBody) {
        AdLoggers.rewardAdLogger.logPreloadSuccess(getEntry().placementId)
        AdLogger.info(TAG, "${System.identityHashCode(this@MADRewardVideoAdAdapter)} onPreloadSuccess")
        try {
            preHandleAd(response, object : CacheCallback {
                override fun success() {
                    AdLogger.info(TAG, "onPreloadSuccess, preHandleAd success")
                    onAdapterLoadSuccess(getParams())
                }

                override fun onCallbackFailed(msg: String, errorCode: Any?) {
                    AdLogger.info(TAG, "onPreloadSuccess, preHandleAd fail")
                    if (errorCode is Int) {
                        onAdapterLoadFail(errorCode, msg)
                    } else {
                        onAdapterLoadFail(msg)
                    }
                }
            })
        } catch (e: Throwable) {
            AdLogger.errorWithThrowable(TAG, "onPreloadSuccess", e)
            onAdapterLoadFail(e.message ?: "")
        }
    }

    override fun onPreloadFail(errorCode: Int, errorMsg: String) {
        AdLogger.error(TAG, "${System.identityHashCode(this@MADRewardVideoAdAdapter)} onPreloadFail, $errorCode, $errorMsg")
        AdLoggers.rewardAdLogger.logPreloadFail(getEntry().placementId, errorMsg)
        onAdapterLoadFail(errorCode, errorMsg)
    }

    override fun playWithAudioFocus(playWithAudioFocus: Boolean) {

    }

    override fun removeCacheAd() {
        AdLogger.info(TAG, "removeCacheAd")
        getRewardAdCacheManager().removeCache(getAdnEntry().posId, rspBody)
    }

    override fun pauseAd() {
        AdLogger.info(TAG, "pauseAd")
        rewardVideoWrapper?.controllerRef?.get()?.onPause()
    }

    override fun isAdValid(): Boolean {
        return true
    }

    override fun isExpired(): Boolean {
        // Without ad info the ad never counts as expired. The base expiry check is consulted only
        // when ad info exists.
        return getAdInfo() != null && super.isExpired()
    }

    override fun release() {
        AdLogger.debug(TAG, "release")
        // The stored wrapper and the adapter's own wrapper are cleared separately, because the
        // store keeps its entry under key until it is removed here.
        key?.let {
            val removed = RewardDataStore.wrappers.remove(it)
            removed?.listener = null
            removed?.adInfos?.clear()
            removed?.adCallback = null
            removed?.controllerRef = null
        }
        rewardVideoWrapper?.listener = null
        rewardVideoWrapper?.webViewPreloader?.release()
        rewardVideoWrapper?.adInfos?.clear()
        rewardVideoWrapper?.controllerRef?.clear()
        rewardVideoWrapper?.controllerRef = null
        rewardVideoWrapper?.params = null
        rewardVideoWrapper = null
        activityProxySoftRef?.clear()
        activityProxySoftRef = null
        activitySoftRef?.clear()
        activitySoftRef = null
        switchAdapterLoadAd = null
    }

    override fun isVLPrepareFinished(): Boolean {
        // Returns true only when a render manager exists and reports it is prepared.
        if (loadAdHandler.holder.renderManager?.prepared == true) {
            AdLogger.info(TAG, "isVLPrepareFinished, hasPrepared")
            return true
        }
        return false
    }

    override fun hasShown() = hasShown

    override fun getRewardLeftTime(): Int {
        return rewardLeftTime
    }
}
