/*
 * Declares the abstract base for an ad unit that pairs a mask view with a pendant view. Subclasses
 * get the context, position id, source id, load parameters and listener when built, and must
 * implement loading, showing and hiding of both views, switching the pendant, polling, the
 * background and foreground hooks, reporting and release.
 */
package com.norratra.ad.integration.olympic.maskpendant.impl

import android.content.Context
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.integration.nativead.TMENativeAdContainer
import com.norratra.ad.integration.olympic.maskpendant.TMEAdOlympicMaskPendantListener

abstract class IOlympicMaskPendant(
    val context: Context,
    val posId: String,
    val sourceId: Int,
    var loadParams: LoadAdParams,
    val listener: TMEAdOlympicMaskPendantListener
) {

    abstract fun getStatus(): Int

    abstract fun getValidPointInfo(): String

    abstract fun hideMaskAd()

    abstract fun hidePendantAd()

    abstract fun loadAd(loadParams: LoadAdParams)

    abstract fun onEnterBackground()

    abstract fun onEnterForeground()

    abstract fun releaseAd()

    abstract fun reportClient(code: Int, sceneType: String)

    /**
     * Unlike showPendantAd, this returns a Boolean result to the caller.
     */
    abstract fun showMaskAd(maskContainer: TMENativeAdContainer): Boolean

    abstract fun showPendantAd(pendantContainer: TMENativeAdContainer)

    abstract fun startPolling()

    abstract fun stopPolling()

    abstract fun switchSmallPendantAd()
}
