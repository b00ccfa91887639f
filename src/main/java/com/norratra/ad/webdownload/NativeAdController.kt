/*
 * Native ad controller built on BaseAdController. It maps the slot to a real position through
 * AdSourceMapManager and filters loads by search keyword against PosConfigManager settings. If
 * nothing is filtered, it starts the load through doLoadAd2. Server-to-server responses, as a
 * string or as bytes, are parsed by the loader's strategy, and each asset is wrapped in
 * NativeAdAssetWrapper. Request state builds up in the shared params map, so the load params and
 * ad_count must be set before the request string is built or the load starts.
 */
package com.norratra.ad.webdownload

import android.content.Context
import com.norratra.ad.AdAdapterFactory
import com.norratra.ad.adapter.common.NativeADAdapter
import com.norratra.ad.adapter.common.constant.NativeAdConst
import com.norratra.ad.log.Logger2
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.core.adapter.AdAdapter
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.integration.AudioContext
import com.norratra.ad.init.Params
import com.norratra.ad.config2.AdSourceMapManager
import com.norratra.ad.config2.PosConfigManager
import com.norratra.ad.controller.AdResponse
import com.norratra.ad.controller.BaseAdController
import com.norratra.ad.core.model.AdEvent
import com.norratra.ad.init.error.AdException
import com.norratra.ad.integration.nativead.TMENativeAdAsset
import com.norratra.ad.nativead.adapter.BaseNativeAdAsset
import com.norratra.ad.nativead.adapter.NativeAdAssetWrapper
import com.norratra.ad.nativead.controller.AdController
import com.norratra.ad.common.AdType

class NativeAdController(
    context: Context,
    slotId: String,
) : BaseAdController<NativeADAdapter>(context, slotId), AdController {

    private val TAG: String = "NativeAdControllerImpl"

    /**
     * Returns the mapped position for the current slot and source, or mSlotId when the mapping is
     * null or empty. A null sourceId is replaced by custom_param's source_id from params. For
     * example, slot A with source 7 mapped to B gives B, and with no mapping it gives A.
     */
    fun resolvePosId(sourceId: String?): String {
        val realSourceId = sourceId ?: params.getMap("custom_param")["source_id"]?.toString()
        val posId2 = AdSourceMapManager.getPosId(mSlotId, realSourceId)
        val result: String
        if (posId2 != null && posId2.isNotEmpty()) {
            Logger2.info(TAG, "${System.identityHashCode(this)} 替换广告位成功，posId:$mSlotId(source $realSourceId)映射后的真实广告位是$posId2")
            result = posId2
        } else {
            Logger2.info(TAG, "${System.identityHashCode(this)} 替换广告位失败，posId:$mSlotId(source $realSourceId)未找到映射后的广告位")
            result = mSlotId
        }
        return result
    }

    override fun getAdType(): AdType = AdType.NATIVE

    override fun createAdapter(adNetworkEntry: AdNetworkEntry): NativeADAdapter? {
        return AdAdapterFactory.createAdapter(
            context, adNetworkEntry, Params().apply { putAll(params.map) },
            NativeAdConst.ADAPTER_CONFIG
        )
    }

    override fun handleLoadSuccess(adResponse: AdResponse) {
    }

    override fun handleAdException(adException: AdException) {
        // Do nothing;
    }

    override fun getSlotType(): String = "native"

    override fun toJson(adapter: NativeADAdapter): String? {
        return adapter.getS2SRequestParams()
    }

    /**
     * Returns null when parsing gives null or an empty list, or when strategy is null (the !!
     * throws and is caught). It also returns null when any element is not a BaseNativeAdAsset,
     * because the cast throws and the partial result is discarded.
     */
    override fun parseS2SData(adDataStr: String): List<TMENativeAdAsset>? {
        try {
            val loader = getLoader()
            loader.strategy!!.parseList(adDataStr)?.let { assetList ->
                if (assetList.isNotEmpty()) {
                    val result = arrayListOf<TMENativeAdAsset>()
                    for (asset in assetList) {
                        result.add(NativeAdAssetWrapper(asset as BaseNativeAdAsset))
                    }
                    return result
                }
            }
        } catch (e: Throwable) {
            Logger2.errorWithThrowable(TAG, "formatS2SData error", e)
        }

        return null
    }

    /**
     * Byte-array version of parseS2SData with the same null rules; errors are logged under the
     * same message.
     */
    fun parseS2SBytes(adDataBytes: ByteArray): List<TMENativeAdAsset>? {
        try {
            getLoader().strategy!!.parseList(adDataBytes)?.let { assetList ->
                if (assetList.isNotEmpty()) {
                    val result = arrayListOf<TMENativeAdAsset>()
                    for (asset in assetList) {
                        result.add(NativeAdAssetWrapper(asset as BaseNativeAdAsset))
                    }
                    return result
                }
            }
        } catch (e: Throwable) {
            Logger2.errorWithThrowable(TAG, "formatS2SData error", e)
        }
        return null
    }

    override fun parseString(adapter: NativeADAdapter, adDataStr: String) =
        adapter.parseS2SData(adDataStr)

    override fun parseBytes(adapter: NativeADAdapter, adDataBytes: ByteArray) =
        adapter.parseS2SData(adDataBytes)

    /**
     * The single parsed object is returned unwrapped, and only if it already is a
     * TMENativeAdAsset. A different type gives null rather than an exception.
     */
    override fun parseSingleS2SData(adDataStr: String): TMENativeAdAsset? {
        try {
            val loader = getLoader()
            var assetList = loader.strategy!!.parseSingle(adDataStr)
            return assetList as? TMENativeAdAsset
        } catch (e: Throwable) {
            Logger2.errorWithThrowable(TAG, "parseSingleS2SData error", e)
        }
        return null
    }

    override fun parseObject(adapter: NativeADAdapter, adDataStr: String) =
        adapter.parseSingleS2SData(adDataStr)

    /**
     * The Int adNetworkEntry is written to params as ad_count. Non-null params replace the load
     * params first; a null params keeps the earlier ones. Any exception yields null.
     */
    override fun getS2SRequestParams(adNetworkEntry: Int, params: LoadAdParams?): String? {
        try {
            if (params != null) {
                setLoadAdParams(params)
            }
            this.params.putInt("ad_count", adNetworkEntry)
            return getS2SRequestParams()
        } catch (e: Throwable) {
            Logger2.errorWithThrowable(TAG, "getRequestParams error", e)
        }
        return null
    }

    override fun handleAdLoad(adapter: NativeADAdapter) {
        adapter.loadAd()
    }

    /**
     * Clears the controller listener and sets the adapter's listener to null; the adapter
     * reference itself is not cleared.
     */
    fun release() {
        Logger2.debug(TAG, "release")
        listener = null
        adapter?.setAdListener(null)
    }

    /**
     * The Int is passed to resolvePosId as the source id, so null falls back to custom_param's
     * source_id. The result is true only when the resolved config's cacheCount is above 0; a
     * missing config or a null count counts as 0.
     */
    fun hasCache(adNetworkEntry: Int?): Boolean {
        val posId = resolvePosId(adNetworkEntry?.toString())
        val posConfig = PosConfigManager.getPosConfig(posId, false)

        return ((posConfig?.cacheCount?:0)  > 0)
    }

    override fun setAudioContext(audioContext: AudioContext) {
        params.put("audio_context", audioContext)
    }

    override fun loadAD(adCount: Int, params: LoadAdParams?) {
        // A null params is replaced by a freshly built default, so load params from an earlier
        // call do not carry over.
        setLoadAdParams(params ?: LoadAdParams.newBuilder().build())
        this.params.putInt("ad_count", adCount)
        // The slot is remapped from custom_param's source_id and changed only when the mapping
        // differs. The config below is looked up by mSlotId after this step.
        val realPosId = resolvePosId(null)
        if (mSlotId != realPosId) {
            setSlotId(realPosId)
        }
        val posConfig = PosConfigManager.getPosConfig(mSlotId, false)
        var isFilter = false
        // Without a position config, no keyword filtering takes place and the load goes ahead.
        if (posConfig != null) {
            val searchKeyword = this.params.getString("search_keyword")
            // Filtering applies only to a non-empty search_keyword. An empty keyword list reports
            // 4001602, and a keyword missing from the list reports 4001603. For example, "rock"
            // against [pop] is cancelled with 4001603.
            if (searchKeyword.isNotEmpty()) {
                if (posConfig.searchKeywords.isNullOrEmpty()) {
                    Logger2.warn(TAG, "search keyword = $searchKeyword but posConfig has no search keywords, cancel request")
                    this.listener?.onAdEvent(AdEvent.newBuilder(4001602).put(AdEvent.ERROR_MSG, "广告位搜索匹配列表为空！").build())
                    isFilter = true
                } else {
                    if (!posConfig.searchKeywords!!.contains(searchKeyword)) {
                        Logger2.warn(TAG, "search keyword = $searchKeyword not in pos config! Cancel request")
                        this.listener?.onAdEvent(AdEvent.newBuilder(4001603).put(AdEvent.ERROR_MSG, "关键字不匹配").build())
                        isFilter = true
                    }
                }
            }
        }

        // A filtered request has already reported its error event, so it returns without loading.
        if (isFilter) {
            Logger2.warn(TAG, "loadAD, request has been filtered, cancel request")
            return
        }

        // The load uses the params, ad_count and slot prepared above.
        doLoadAd2(null)
    }

}
