package com.norratra.ad.adapter.common.constant

object NativeAdConst {
    /**
     * Maps an ad network name to the native adapter class that AdAdapterFactory builds.
     */
    val ADAPTER_CONFIG: Map<String, String> = mapOf(
        "PANGLE" to "com.norratra.ad.adapter.pangle.nativead.PangleNativeAdapter"
    )
}
