package com.norratra.ad.core.adapter

import android.content.Context
import com.norratra.ad.adnetwork.ThirdPartyAdManager
import com.norratra.ad.core.model.AdEvent
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.init.AdListener
import com.norratra.ad.init.Params
import com.norratra.ad.init.callback.AdLoadCallback

/**
 * The base of every network adapter: the network entry it loads for, its load params and the
 * listener its events go to.
 */
abstract class AdAdapter(val context: Context, val adnEntry: AdNetworkEntry, val params: Params) {

    @Volatile
    var mAdListener: AdListener? = null

    open fun setAdListener(listener: AdListener?) {
        mAdListener = listener
    }

    /** The listener under the host's other name for it. */
    val adCallback: AdListener?
        get() = mAdListener

    open fun setAdInteractionListener(adCallback: AdListener) {
        setAdListener(adCallback)
    }

    /** Passes the event on to the listener; dropped when none is set. */
    open fun onAdEvent(event: AdEvent) {
        mAdListener?.onAdEvent(event)
    }

    /** Hears the end of the load besides the listener (a load that another adapter started). */
    @Volatile
    private var adapterLoadCallback: AdLoadCallback? = null

    fun setAdapterLoadCallback(callback: AdLoadCallback?) {
        adapterLoadCallback = callback
    }

    private val thirdPartyAdManager by lazy { ThirdPartyAdManager(adnEntry.placementId) }

    /** The position's other networks, to which its answer may hand an ad. */
    internal fun getThirdPartyAdManager(): ThirdPartyAdManager = thirdPartyAdManager

    fun onAdapterLoadSuccess(result: Params = Params()) {
        onAdEvent(AdEvent.success(result))
        adapterLoadCallback?.onLoaded(result)
    }

    open fun onAdapterLoadFail(code: Int, msg: String) {
        onAdEvent(AdEvent.fail(code, msg))
        adapterLoadCallback?.onError(code, msg)
    }

    /** The reward was granted (event 2, as the reward page's own reward event). */
    fun onAdapterReward() {
        onAdEvent(AdEvent(AdEvent.Builder(2)))
    }

    open fun init() {}
}
