package evvivo.adapter

import com.tencent.kg.evvivo.loader.ZenroDorBundleInfo

/**
 * Refreshes a page's pre-requested data: scheduled when a page opens, run again when it closes.
 */
interface BridgeCallback {
    fun scheduleRefresh(zenroDorBundleInfo: ZenroDorBundleInfo)

    fun refreshBundle(zenroDorBundleInfo: ZenroDorBundleInfo)
}
