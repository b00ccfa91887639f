/*
 * Loads native ads for one slot on top of BaseAdController. Callers put load settings, such as the
 * ad count and the audio context, into the shared params. The createAdapter and handleAdLoad
 * overrides build an adapter from a network entry and then start it.
 */
package com.norratra.ad.integration.nativead

import android.content.Context
import com.norratra.ad.AdAdapterFactory
import com.norratra.ad.adapter.common.NativeADAdapter
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.init.Params
import com.norratra.ad.common.AdType
import com.norratra.ad.init.error.AdException
import com.norratra.ad.controller.AdResponse
import com.norratra.ad.controller.BaseAdController
import com.norratra.ad.nativead.controller.AdController
import com.norratra.ad.adapter.common.constant.NativeAdConst
import com.norratra.ad.integration.AudioContext

public final class NativeAdControllerImpl(context: Context, slotId: String) : BaseAdController<NativeADAdapter>(context, slotId), AdController {

    /**
     * Returns the current adapter's advertiser name, or an empty string when no adapter is set.
     */
    public fun getAdNetWorkName(): String {
        val currentAdapter: NativeADAdapter? = adapter
        return currentAdapter?.getAdvertiserName() ?: ""
    }

    public override fun getAdType(): AdType {
        return AdType.NATIVE
    }

    override fun getSlotType(): String = "native"

    public override fun loadAD(count: Int, loadAdParams: LoadAdParams?) {
        // A null argument skips setLoadAdParams entirely.
        if (loadAdParams != null) {
            setLoadAdParams(loadAdParams)
        }
        // The count must be stored under ad_count before doLoadAd2 runs so that the load sees it.
        this.params.putInt("ad_count", count)
        doLoadAd2()
    }

    public override fun setAudioContext(audioContext: AudioContext) {
        // Stored under audio_context in the same params map that createAdapter reads from, so it
        // must be set before an adapter is created for it to reach that adapter.
        params.put("audio_context", audioContext)
    }

    public override fun createAdapter(entry: AdNetworkEntry): NativeADAdapter? {
        val adapterFactory: AdAdapterFactory = AdAdapterFactory
        val appContext: Context = context
        val sourceParams: Params = params
        // the adapter gets its own copy of the load parameters
        val extraCopy = Params()
        extraCopy.putAll(sourceParams.map)
        return adapterFactory.createAdapter(appContext, entry, extraCopy, NativeAdConst.ADAPTER_CONFIG)
    }

    public override fun handleAdLoad(adapter: NativeADAdapter) {
        adapter.loadAd()
    }

    override fun handleLoadSuccess(adResponse: AdResponse) {

    }

    override fun handleAdException(adException: AdException) {
        
    }

}
