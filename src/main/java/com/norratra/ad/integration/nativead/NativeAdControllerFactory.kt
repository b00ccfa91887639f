/*
 * Picks a native ad controller per call from the boolean config key nativeAdActive, read with true
 * as the default and logged on every call; true yields the webdownload NativeAdController, false
 * the no-op EmptyNativeAdController.
 */
package com.norratra.ad.integration.nativead

import android.content.Context

import com.norratra.ad.config.TmeConfigManager
import com.norratra.ad.log.Logger2
import com.norratra.ad.impl.sdk.nativead.NativeAdController

object NativeAdControllerFactory {
    fun create(
        context: Context,
        slotId: String
    ): NativeAdController {
        val nativeAdActive = TmeConfigManager.getBooleanConfig("nativeAdActive", true)
        Logger2.info(
            "NativeAdControllerFactory",
            "nativeAdActive = $nativeAdActive"
        )
        return if (nativeAdActive) {
            // Fully qualified because this class shares its simple name with the imported
            // interface.
            com.norratra.ad.webdownload.NativeAdController(
                context,
                slotId
            )
        } else {
            EmptyNativeAdController(
                context,
                slotId
            )
        }
    }
}
