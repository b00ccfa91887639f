package com.norratra.ad.impl.sdk.nativead

import com.norratra.ad.callback.AdListener
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.integration.AudioContext
import com.norratra.ad.integration.nativead.TMENativeAdAsset

/**
 * A native ad position's controller, as NativeAdControllerFactory hands it out (the loading
 * webdownload.NativeAdController, or EmptyNativeAdController when native ads are switched off): loads
 * ads for its listener, or builds a server-to-server request and parses its answer.
 */
interface NativeAdController {
    fun setAdListener(adListener: AdListener)

    fun setAudioContext(audioContext: AudioContext)

    fun loadAD(count: Int, loadAdParams: LoadAdParams?)

    fun getS2SRequestParams(count: Int, loadAdParams: LoadAdParams?): String?

    fun parseS2SData(adDataStr: String): List<TMENativeAdAsset>?

    fun parseSingleS2SData(adDataStr: String): TMENativeAdAsset?
}
