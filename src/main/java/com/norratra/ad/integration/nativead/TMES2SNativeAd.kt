package com.norratra.ad.integration.nativead

import android.content.Context
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.impl.sdk.nativead.NativeAdController

/**
 * A native ad position served server to server: builds the request parameters that the host's
 * own server forwards, then parses that server's answer (a list, or one cached ad) into ads.
 * getS2SRequestParams comes first: it sets the position's load parameters the parse reads.
 */
class TMES2SNativeAd(context: Context, posId: String) {

    private val controller: NativeAdController = NativeAdControllerFactory.create(context, posId)

    fun getS2SRequestParams(count: Int, loadAdParams: LoadAdParams?): String? {
        return controller.getS2SRequestParams(count, loadAdParams)
    }

    fun parseS2SData(adDataStr: String): List<TMENativeAdAsset>? {
        return controller.parseS2SData(adDataStr)
    }

    fun parseSingleS2SData(adDataStr: String): TMENativeAdAsset? {
        return controller.parseSingleS2SData(adDataStr)
    }
}
