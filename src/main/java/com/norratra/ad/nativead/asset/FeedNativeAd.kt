package com.norratra.ad.nativead.asset

import com.norratra.ad.tmead.core.madmodel.AdInfo

/** An ad shown in a feed: its model is marked a feed ad (its feed position comes with setFeedIndex). */
open class FeedNativeAd(adInfo: AdInfo, specificationId: String, horizontal: Boolean) :
    BaseNativeAdAsset(adInfo, specificationId, horizontal) {

    init {
        adInfo.isFeedAd = true
    }
}
