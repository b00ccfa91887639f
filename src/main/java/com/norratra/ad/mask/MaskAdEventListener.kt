/*
 * Forwards the mask ad's native events to its listener, tagging each event as a main or banner
 * mask event. A click reads and then resets the ad's bannerClicked flag to pick the type, and a
 * main click also closes the mask. A show can first start an auto-close countdown through the ad's
 * handler. It then reports the main show, and the banner show if one is up, and records the
 * exposure.
 */
package com.norratra.ad.mask

import android.os.Message
import com.norratra.ad.operation.external.AdError
import com.norratra.ad.integration.maskad.TMEMaskType
import com.norratra.ad.integration.nativead.TMENativeAdAsset
import com.norratra.ad.integration.nativead.TMENativeAdEventListenerAdapter
import com.norratra.ad.log.Logger2

internal class MaskAdEventListener(private val maskAd: MaskAdImpl, private val asset: TMENativeAdAsset) :
    TMENativeAdEventListenerAdapter() {

    override fun onADClick() {
        Logger2.info("MaskAdImpl", "bindView, onADClick")
        // bannerClicked alone decides the type: true reports a banner click, false a main click.
        val type: TMEMaskType = if (maskAd.bannerClicked) {
            TMEMaskType.TYPE_MASK_BANNER
        } else {
            TMEMaskType.TYPE_MASK_MAIN
        }
        maskAd.listener.onADClick(type)
        if (type == TMEMaskType.TYPE_MASK_MAIN) {
            maskAd.callClose(type)
        }
        // Cleared after every click so the next click counts as main unless the flag is set again.
        maskAd.bannerClicked = false
    }

    override fun onADError(tmeAdError: AdError) {
        Logger2.info("MaskAdImpl", "bindView, onADError:$tmeAdError")
        maskAd.listener.onAdError(tmeAdError)
    }

    override fun onADShow() {
        Logger2.info("MaskAdImpl", "bindView, onADShow")
        // 自动关闭
        val autoClose = asset.getExtra("auto_close") == 1
        // A missing or non-Int extra falls back to a 5 second countdown.
        val autoCloseTimeDown = asset.getExtra("auto_close_timedown_second") as? Int ?: 5
        if (autoClose) {
            val message = Message.obtain()
            message.what = maskAd.getMessageTag()
            // The first tick fires after 1000 ms, so arg1 holds the seconds still left: with the
            // default 5 it starts at 4.
            message.arg1 = autoCloseTimeDown - 1
            // Removing pending messages with this tag stops a repeated show from running two
            // countdowns at once.
            maskAd.autoCloseHandler.removeMessages(maskAd.getMessageTag())
            maskAd.autoCloseHandler.sendMessageDelayed(message, 1000)
        }
        maskAd.listener.onADShow(TMEMaskType.TYPE_MASK_MAIN)
        if (maskAd.bannerShowing.get()) {
            maskAd.listener.onADShow(TMEMaskType.TYPE_MASK_BANNER)
        }
        MaskPriorityManager.recordMaskExpose(asset)
    }
}
