package com.norratra.ad.operation.splash

import com.norratra.ad.adload.api.AdSelectCallback
import com.norratra.ad.log.Logger2
import com.norratra.ad.operation.config.OperationSplashConfig
import com.norratra.ad.splash.cache.SplashMaterialManager
import com.norratra.ad.tmead.core.madmodel.AdInfo

/**
 * The local selection of operation splashes: among the position's cached ads whose material is on
 * disk and which may still be shown (SplashMaterialManager), the one of the highest priority.
 */
object OperationSplashManager {

    private const val TAG = "OperationSplashManager"

    /**
     * Selects the splash of a fetch: a P0 ad is shown at once; any other ad too, unless the
     * position prefers the AMS splash, which then gets the screen (showAMS); no ad gives null.
     */
    fun requestSplashAd(
        memberLevel: Int,
        uin: String,
        loginType: String,
        recordTime: Long?,
        isHotStart: Boolean?,
        posId: String,
        callback: AdSelectCallback
    ) {
        val config = OperationSplashConfig(posId)
        if (!SplashShowChecker.canShow(false, memberLevel, config, OperationSplashRecord())) {
            Logger2.debug(TAG, "requestSplashAd $posId member:$memberLevel not enabled, to AMS")
            callback.onSelect(true)
            return
        }
        val ad = availableAds(posId).firstOrNull()
        Logger2.debug(TAG, "requestSplashAd $posId uin:$uin hot:$isHotStart ad:${ad?.base?.cl}")
        when {
            ad == null -> callback.onSelect(false, null, "no ad", true)
            ad.base?.priority == 0 || !config.needShowAmsSplash -> callback.onSelect(false, ad, "", true)
            else -> callback.onSelect(true, ad, "", true)
        }
    }

    /**
     * The cached ad to fall back on: the best paid one under amsKey when needTopEcpm, else the
     * one of the highest priority; null when the user may not see one.
     */
    fun getDefaultOperationAd(
        needTopEcpm: Boolean,
        amsKey: String,
        memberLevel: Int,
        posId: String,
        config: OperationSplashConfig,
        record: OperationSplashRecord
    ): AdInfo? {
        if (!SplashShowChecker.canShow(false, memberLevel, config, record)) return null
        val ads = availableAds(posId)
        return if (needTopEcpm) ads.maxByOrNull { it.getAdInfoPrice(amsKey) } else ads.firstOrNull()
    }

    private fun availableAds(posId: String): List<AdInfo> =
        SplashMaterialManager.getAvailableAds(posId, true).sortedWith(SplashMaterialManager.PriorityComparator())
}
