/*
 * Supplies a NativeAdController whose setters and loadAD do nothing and whose S2S request and
 * parse methods all return null, so callers get no ads and no listener callbacks; the context and
 * slotId passed to the constructor are never stored.
 */
package com.norratra.ad.integration.nativead

import android.content.Context

import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.integration.AudioContext
import com.norratra.ad.callback.AdListener
import com.norratra.ad.impl.sdk.nativead.NativeAdController

/**
 * No-op controller used when native ads are switched off.
 */
class EmptyNativeAdController(context: Context, slotId: String) :
    NativeAdController {
    /**
     * Not an override, so only callers holding this concrete type can reach it; it reports an
     * empty network name.
     */
    fun getAdNetWorkName(): String {
        return ""
    }

    override fun setAdListener(adListener: AdListener) {
    }

    override fun setAudioContext(audioContext: AudioContext) {
    }

    override fun loadAD(count: Int, loadAdParams: LoadAdParams?) {
    }

    /**
     * Null for the S2S calls; callers must handle null.
     */
    override fun getS2SRequestParams(count: Int, loadAdParams: LoadAdParams?): String? {
        return null
    }

    override fun parseS2SData(adDataStr: String): List<TMENativeAdAsset>? {
        return null
    }

    override fun parseSingleS2SData(adDataStr: String): TMENativeAdAsset? {
        return null
    }
}
