package com.norratra.ad.integration.nativead

import android.content.Context
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.impl.sdk.nativead.NativeAdController
import com.norratra.ad.nativead.adapter.NativeAdListenerAdapter
import com.norratra.ad.webdownload.listener.NativeAdListenerWrapper

/**
 * The host's native ad loader for one ad position: loads through the position's controller
 * (NativeAdControllerFactory) and gives the host's listener the loaded ads, the error (no fill
 * included) and the ads' later events, on the main thread.
 */
class TMENativeAD(context: Context, posId: String, listener: TMENativeAdListener) {

    private val controller: NativeAdController = NativeAdControllerFactory.create(context, posId)

    init {
        controller.setAdListener(NativeAdListenerAdapter(NativeAdListenerWrapper(listener), posId))
    }

    fun loadAd(count: Int, loadAdParams: LoadAdParams?) {
        controller.loadAD(count, loadAdParams)
    }
}
