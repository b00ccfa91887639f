/*
 * Handles a tap on the mask's close button by running the shrink animation with false. Only once
 * that animation's block runs does it send close feedback, report the click-close to the listener
 * and close the main mask.
 */
package com.norratra.ad.mask

import android.view.View
import com.norratra.ad.integration.maskad.TMEMaskType

internal class MaskCloseClickListener(
    private val maskAd: MaskAdImpl
) : View.OnClickListener {

    override fun onClick(v: View?) {
        maskAd.smallMaskAnim(false) {
            maskAd.feedbackClose()
            maskAd.listener.onAdClickClose(TMEMaskType.TYPE_MASK_MAIN)
            // callClose
            maskAd.callClose(TMEMaskType.TYPE_MASK_MAIN)
        }
    }
}
