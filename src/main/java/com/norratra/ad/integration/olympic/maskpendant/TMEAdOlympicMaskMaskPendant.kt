/*
 * Mask and pendant ad instance that forwards loading, display, status, polling, reporting and
 * release to one OlympicMaskPendantImpl built from the constructor arguments. Hiding either ad
 * fires the close callback and then releases. Background and foreground events reach only the
 * impl's pointInfo, so they are dropped while it is null.
 */
package com.norratra.ad.integration.olympic.maskpendant

import android.content.Context
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.integration.nativead.TMENativeAdContainer
import com.norratra.ad.integration.olympic.maskpendant.impl.IOlympicMaskPendant
import com.norratra.ad.module.olympic.maskpendant.impl.OlympicMaskPendantImpl

/**
 * 遮罩挂饰广告实例
 */
public class TMEAdOlympicMaskMaskPendant(
    context: Context,
    posId: String,
    sourceId: Int,
    loadParams: LoadAdParams,
    listener: TMEAdOlympicMaskPendantListener
) : IOlympicMaskPendant(
    context = context,
    posId = posId,
    sourceId = sourceId,
    loadParams = loadParams,
    listener = listener
) {
    /**
     * This is built eagerly and never reassigned, so every method acts on the same impl and its
     * state.
     */
    @JvmField
    public val olympicMaskPendantImpl =
        OlympicMaskPendantImpl(context, posId, sourceId, loadParams, listener)

    public override fun getStatus(): Int {
        return olympicMaskPendantImpl.status
    }

    /**
     * This reads through pointInfoProvider, not the nullable pointInfo, so it does not depend on
     * pointInfo being set.
     */
    public override fun getValidPointInfo(): String {
        return olympicMaskPendantImpl.pointInfoProvider.getPointInfo()
    }

    /**
     * The close callback fires before releaseAd, so the listener hears of the close while the ad
     * is still held.
     */
    public override fun hideMaskAd() {
        with(olympicMaskPendantImpl) {
            listener.onAdClose()
            releaseAd()
        }
    }

    /**
     * This runs the same close-then-release sequence as hideMaskAd. It uses apply instead of with,
     * which gives the same result here.
     */
    public override fun hidePendantAd() {
        olympicMaskPendantImpl.apply {
            listener.onAdClose()
            releaseAd()
        }
    }

    public override fun loadAd(loadParams: LoadAdParams) {
        olympicMaskPendantImpl.loadAd(loadParams)
    }

    public override fun onEnterBackground() {
        olympicMaskPendantImpl.pointInfo?.onEnterBackground()
    }

    public override fun onEnterForeground() {
        olympicMaskPendantImpl.pointInfo?.onEnterForeground()
    }

    public override fun releaseAd() {
        olympicMaskPendantImpl.releaseAd()
    }

    public override fun reportClient(code: Int, sceneType: String) {
      olympicMaskPendantImpl.reportClient(code, sceneType)
    }

    public override fun showMaskAd(maskContainer: TMENativeAdContainer): Boolean {
        return olympicMaskPendantImpl.showMaskAd(maskContainer)
    }

    public override fun showPendantAd(pendantContainer: TMENativeAdContainer) {
        olympicMaskPendantImpl.showPendantAd(pendantContainer)
    }

    public override fun startPolling() {
        olympicMaskPendantImpl.startPolling()
    }

    public override fun stopPolling() {
        olympicMaskPendantImpl.stopPolling()
    }

    public override fun switchSmallPendantAd() {
        olympicMaskPendantImpl.switchSmallPendantAd()
    }
}
