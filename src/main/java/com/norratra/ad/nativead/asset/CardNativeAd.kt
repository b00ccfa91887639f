package com.norratra.ad.nativead.asset

import com.norratra.ad.tme.render.card.AdCardDelegate
import com.norratra.ad.tmead.core.madmodel.AdInfo

/** A card style: the host renders it as an ad card through its card delegate. */
open class CardNativeAd(adInfo: AdInfo, specificationId: String, horizontal: Boolean) :
    BaseNativeAdAsset(adInfo, specificationId, horizontal) {

    override fun buildAdCardCardDelegate(): AdCardDelegate? = AdCardDelegate()
}
