/*
 * Fallback handler for positions without a cache. A bid-load failure becomes an immediate load
 * failure with code -101 plus a "preload" / "request_fail" report. A successful bid-load starts an
 * online load through the base class, passing the notification string on as the source check
 * result code.
 */
package com.norratra.ad.bidding.nativead

import com.norratra.ad.request.AdLoadCallback
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.adload.AdLoadException
import com.norratra.ad.init.Params

class DefaultLoadNativeAdHandler(
    val adLoadCallback: AdLoadCallback,
    entry: AdNetworkEntry,
    params: Params
) : BaseLoadNativeAdHandler(entry, params) {

    override fun getLoadCallback(): AdLoadCallback {
        return adLoadCallback
    }

    override fun getLogTag(): String {
        return "DefaultLoadNativeAdHandler"
    }

    // This handler does not preload, so it always reports a failure
    override fun notifyFailed(str: String?) {
        adLoadCallback.onLoadFail(AdLoadException(-101, "不可用"), null)
        report("preload", "request_fail", (-101).toString())
    }

    override fun notifyLoaded(str: String?) {
        loadOnline(str, getLoadCallback())
    }
}
