package app.evvivo.update

import com.tencent.kg.evvivo.loader.ZenroDorBundleInfo

interface BundleInfoCallback {
    /**
     * Delivers one non-null ZenroDorBundleInfo per call.
     */
    fun onBundleInfo(zenroDorBundleInfo: ZenroDorBundleInfo)

}
