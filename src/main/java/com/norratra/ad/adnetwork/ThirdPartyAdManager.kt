package com.norratra.ad.adnetwork

import android.content.Context
import com.norratra.ad.config2.PosConfigManager
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.init.Params
import com.norratra.ad.log.Logger2
import com.norratra.ad.thirdparty.IThirdPartyADHandler
import com.norratra.ad.tmead.core.madmodel.AdInfo

/**
 * A MAD position's other networks: the bidding token its requests carry and the load of an ad that
 * its answer hands to another network, through the position's [ThirdPartyAdLoader] and the
 * networks' handlers ([ThirdPartyAdapterRegistry]), whose SDKs start once.
 */
internal class ThirdPartyAdManager(placementId: String) {

    private val adLoader = ThirdPartyAdLoader(placementId).apply {
        thirdPartyHandler = handlers["PANGLE"]
    }

    fun getAdLoader(): ThirdPartyAdLoader = adLoader

    fun getAdToken(params: Params, adType: String): String = adLoader.getAdToken(params, adType)

    fun loadThirdPartyAd(context: Context, adInfo: AdInfo, adType: String, adNetworkEntry: AdNetworkEntry, params: Params) {
        adLoader.loadThirdPartyAd(context, adInfo, adType, adNetworkEntry, params)
    }

    companion object {
        private const val TAG = "ThirdPartyAdManager"

        /** Each network's handler, its SDK started with the medium's app id. */
        val handlers: Map<String, IThirdPartyADHandler> by lazy {
            val appId = PosConfigManager.getMediumConfig()?.appInfo?.appId
            ThirdPartyAdapterRegistry.adapterClassNames.mapNotNull { (network, className) ->
                try {
                    val handler = Class.forName(className).getConstructor().newInstance() as IThirdPartyADHandler
                    handler.initSDK(appId, InitResultCallback.INSTANCE)
                    network to handler
                } catch (e: Throwable) {
                    Logger2.errorWithThrowable(TAG, "create handler $className error", e)
                    null
                }
            }.toMap()
        }
    }
}
