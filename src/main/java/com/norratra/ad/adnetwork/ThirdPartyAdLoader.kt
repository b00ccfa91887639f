/*
 * Loads a third-party ad for one placement by turning an ad whose source is 23 into a Pangle
 * adapter load. At construction the medium config and the placement's access-info list are read
 * once from PosConfigManager. getAdToken and the slot-type lookup both defer to the injected
 * thirdPartyHandler, using the enabled PANGLE access entry. loadThirdPartyAd builds a fresh
 * AdNetworkEntry and creates a reward-video or native adapter through AdAdapterFactory. All
 * results go through one shared AdapterCallback, which attaches the adapter to the loaded params
 * before forwarding to loadCallback, so both thirdPartyHandler and loadCallback should be set
 * before loading.
 */
package com.norratra.ad.adnetwork

import android.content.Context
import com.norratra.ad.AdAdapterFactory
import com.norratra.ad.adapter.common.NativeADAdapter
import com.norratra.ad.adapter.common.RewardVideoAdapter
import com.norratra.ad.adapter.common.constant.NativeAdConst
import com.norratra.ad.integration.rewardvideo.RVAdAdapterConst
import com.norratra.ad.core.adapter.AdAdapter
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.feature.medium.MediumConfig
import com.norratra.ad.init.config.ThirdPartyAccessInfo
import com.norratra.ad.init.callback.AdLoadCallback
import com.norratra.ad.init.Params
import com.norratra.ad.config2.PosConfigManager
import com.norratra.ad.thirdparty.IThirdPartyADHandler
import com.norratra.ad.tmead.core.madmodel.AdInfo

/**
 * 第三方广告拉取器，支持拉取TME广告转穿山甲
 */
internal class ThirdPartyAdLoader constructor(val placementId: String) {

    /**
     * One AdapterCallback per loader, created on first use; each load reuses it, so a later load
     * replaces the adapter it holds.
     */
    val callbackLazy by lazy { AdapterCallback() }

    /**
     * Both values are snapshots taken in init; later PosConfigManager changes are not seen by this
     * loader.
     */
    val config: MediumConfig?
    private var thirdPartyAccessInfoList: List<ThirdPartyAccessInfo>?

    init {
        val configManager = PosConfigManager
        config = configManager.getMediumConfig()
        thirdPartyAccessInfoList =
            configManager.getPosConfig(placementId)?.thirdPartyAccessInfoList
    }

    /**
     * Read at call time; while null, getAdToken returns an empty string and the slot type is 0.
     */
    var thirdPartyHandler: IThirdPartyADHandler? = null

    /** The host of the loads' results (the shared callback's delegate). */
    var loadCallback: AdLoadCallback?
        get() = callbackLazy.delegate
        set(value) {
            callbackLazy.delegate = value
        }

    fun getAdToken(params: Params, adType: String): String {

        // The return inside forEach leaves getAdToken at the first enabled PANGLE entry; disabled
        // entries and other platforms are skipped.
        thirdPartyAccessInfoList?.forEach { accessInfo ->
            when (accessInfo.platform) {
                "PANGLE" -> {
                    if (accessInfo.enabled) {
                        return thirdPartyHandler?.getADToken(
                            params,
                            accessInfo.posId,
                            adType,
                            accessInfo.extra
                        ) ?: ""
                    }
                }
            }
        }
        return ""
    }

    /**
     * 加载第三方广告
     */
    fun loadThirdPartyAd(
        context: Context,
        adInfo: AdInfo,
        adType: String,
        adNetworkEntry: AdNetworkEntry,
        variable: Params
    ) {
        // 广告来源23为穿山甲
        val sourceType = adInfo.base?.adSource ?: 0L
        //解析TME广告配置，生成穿山甲广告的实体
        var thirdPartyAdNetworkEntry = thirdPartyAccessInfoList?.find { accessInfo ->
            when (accessInfo.platform) {
                "PANGLE" -> {
                    // Matches the first enabled PANGLE entry. Enable,
                    // priority and timeout are taken from the incoming entry, not from the access
                    // info.
                    accessInfo.enabled && sourceType == 23L
                }
                else -> {
                    false
                }
            }
        }?.let { accessInfo ->
            AdNetworkEntry(
                accessInfo.platform,
                config?.appInfo?.appId ?: "",
                accessInfo.posId,
                adNetworkEntry.enable,
                adNetworkEntry.priority,
                adNetworkEntry.timeout
            )
        }

        // slot_type is written into the params before the adapter is created so the adapter
        // receives it; with no enabled PANGLE entry it is still written as 0.
        if (adInfo.base?.adSource == 23L) {
            val pangleAccessInfo = thirdPartyAccessInfoList?.firstOrNull {
                it.platform == "PANGLE" && it.enabled
            }
            val slotType = pangleAccessInfo?.let { getPangleSlotType(adType, it) } ?: 0

            variable.putInt("slot_type", slotType)
        }

        if (thirdPartyAdNetworkEntry != null) {
            // Any adType other than the two below does nothing, and no callback is ever invoked.
            when (adType) {
                "reward_video" -> {
                    val rewardVideoAdapter =
                        thirdPartyAdNetworkEntry?.run {
                            // A null from the factory makes the cast yield null, which leads to
                            // reportFailure.
                            AdAdapterFactory.createAdapter<RewardVideoAdapter>(
                                context,
                                this,
                                variable,
                                RVAdAdapterConst.ADAPTER_CONFIG
                            ) as RewardVideoAdapter?
                        }
                    rewardVideoAdapter?.apply {
                        // The callback and adapter are wired before loadAd, so a synchronous
                        // onLoaded already finds the adapter.
                        setAdapterLoadCallback(callbackLazy)
                        callbackLazy.adapter = this
                        loadAd()
                    } ?: callbackLazy.reportFailure("createAdAdapter fail")
                }
                "native" -> {
                    val nativeAdAdapter =
                        thirdPartyAdNetworkEntry?.run {
                            AdAdapterFactory.createAdapter<NativeADAdapter>(
                                context,
                                this,
                                variable,
                                NativeAdConst.ADAPTER_CONFIG
                            ) as NativeADAdapter?
                        }
                    nativeAdAdapter?.apply {
                        setAdapterLoadCallback(callbackLazy)
                        callbackLazy.adapter = this
                        loadAd()
                    } ?: callbackLazy.reportFailure("createAdAdapter fail")
                }

                else -> {
                }
            }
        } else {
            // Reached when adSource is not 23 or no enabled PANGLE entry is configured.
            callbackLazy.reportFailure("generateThirdPartyAdNetworkEntry fail")
        }
    }

    /**
     * The handler maps the ad type and the access info's extra to a Pangle slot type; a null
     * handler or null result gives 0.
     */
    private fun getPangleSlotType(adType: String, accessInfo: ThirdPartyAccessInfo): Int {
        return thirdPartyHandler?.getThirdPartyADType(adType, accessInfo.extra)
            ?: 0
    }

    internal inner class AdapterCallback : AdLoadCallback {

        /**
         * The receiver of every forwarded result; while it is null, results are dropped.
         */
        var delegate: AdLoadCallback? = null
        /**
         * Set just before each load, and attached to the params on success.
         */
        var adapter: AdAdapter? = null

        fun reportFailure(errorMsg: String) {
            // Local failures always use error code 0.
            delegate?.onError(0, errorMsg)
        }

        override fun onLoaded(params: Params) {
            // A success with no recorded adapter is turned into an error with code 0 instead of
            // being forwarded.
            adapter?.also {
                params.put("ad_adapter", it)
                delegate?.onLoaded(params)
            } ?: onError(0, "adAdapter is null")
        }

        override fun onError(errCode: Int, errMsg: String) {
            // Adapter errors pass through with their own code and message.
            delegate?.onError(errCode, errMsg)
        }

    }

}
