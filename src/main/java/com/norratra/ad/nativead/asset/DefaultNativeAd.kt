package com.norratra.ad.nativead.asset

import com.norratra.ad.tmead.core.madmodel.AdInfo

/** A plain image style, shown as the base presenter shows it. */
open class DefaultNativeAd(adInfo: AdInfo, specificationId: String, horizontal: Boolean) :
    BaseNativeAdAsset(adInfo, specificationId, horizontal)
