package com.norratra.ad.integration.olympic.maskpendant

/**
 * The host's listener of a mask-and-pendant ad: told when the mask or the pendant is hidden.
 */
interface TMEAdOlympicMaskPendantListener {
    fun onAdClose()
}
