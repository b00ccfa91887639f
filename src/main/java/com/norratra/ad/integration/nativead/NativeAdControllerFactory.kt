package com.norratra.ad.integration.nativead

import android.content.Context

import com.norratra.ad.base.config.AdConfig
import com.norratra.ad.log.AdLogger
import com.norratra.ad.impl.sdk.nativead.NativeAdController

object NativeAdControllerFactory {
    fun create(
        context: Context,
        slotId: String
    ): NativeAdController {
        // true is passed as the fallback value; a false setting swaps in the no-op controller,
        // which never loads ads.
        val nativeAdActive = AdConfig.Companion
            .getInstance().getBoolean("nativeAdActive", true)
        AdLogger.log(
            "NativeAdControllerFactory",
            "nativeAdActive = $nativeAdActive"
        )
        return if (nativeAdActive) {
            NativeAdControllerImpl(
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
