package com.norratra.ad.nativead.controller

import com.norratra.ad.callback.AdListener
import com.norratra.ad.common.AdType
import com.norratra.ad.controller.AdLoader
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.core.model.AdEvent
import com.norratra.ad.integration.nativead.TMENativeAdAsset
import com.norratra.ad.impl.sdk.nativead.NativeAdController
import com.norratra.ad.log.Logger2
import com.norratra.ad.operation.external.AdError

/**
 * A native position's loading controller (NativeAdControllerImpl, over BaseAdController, which
 * gives the members below the line): the host's listener hears the adapters' events through
 * [ListenerBridge]; the server-to-server calls go through the loader's request strategy.
 */
interface AdController : NativeAdController {
    fun getAdType(): AdType

    fun setAdListener(adListener: com.norratra.ad.init.AdListener)

    fun setLoadAdParams(params: LoadAdParams)

    fun getS2SRequestParams(): String?

    fun getLoader(): AdLoader<*>

    override fun setAdListener(adListener: AdListener) {
        setAdListener(ListenerBridge(adListener))
    }

    /**
     * The request of [count] ads; null when the position has no config or no network gives it.
     */
    override fun getS2SRequestParams(count: Int, loadAdParams: LoadAdParams?): String? {
        return try {
            val params = LoadAdParams(loadAdParams ?: LoadAdParams())
            params.putInt("ad_count", count)
            setLoadAdParams(params)
            getS2SRequestParams()
        } catch (e: Throwable) {
            Logger2.errorWithThrowable("AdController", "getS2SRequestParams error", e)
            null
        }
    }

    /** The ads of the answer; null when it holds none or cannot be parsed. */
    override fun parseS2SData(adDataStr: String): List<TMENativeAdAsset>? {
        return try {
            getLoader().strategy?.parseList(adDataStr)?.filterIsInstance<TMENativeAdAsset>()
                ?.takeIf { it.isNotEmpty() }
        } catch (e: Throwable) {
            Logger2.errorWithThrowable("AdController", "parseS2SData error", e)
            null
        }
    }

    override fun parseSingleS2SData(adDataStr: String): TMENativeAdAsset? {
        return try {
            getLoader().strategy?.parseSingle(adDataStr) as? TMENativeAdAsset
        } catch (e: Throwable) {
            Logger2.errorWithThrowable("AdController", "parseSingleS2SData error", e)
            null
        }
    }

    /**
     * An adapter event as the host's listener takes it: a success is the loaded data (and the end
     * of the load once it carries the ads), a failure an error, anything else an ad event.
     */
    class ListenerBridge(private val delegate: AdListener) : com.norratra.ad.init.AdListener {
        override fun onAdEvent(event: AdEvent) {
            when (event.type) {
                AdEvent.LOAD_SUCCESS -> {
                    delegate.onAdDataLoaded(event)
                    delegate.onAdLoaded(event)
                    if (event.params.contains("native_ad_list")) {
                        delegate.onAdFinished()
                    }
                }
                AdEvent.LOAD_FAIL -> {
                    delegate.onAdError(
                        AdError(
                            event.params.getInt(AdEvent.ERROR_CODE, -1),
                            event.params.getString(AdEvent.ERROR_MSG)
                        )
                    )
                    delegate.onAdFinished()
                }
                else -> delegate.onAdEvent(event)
            }
        }
    }
}
