package com.norratra.ad.nativecache

import com.norratra.ad.tmead.core.madmodel.AdInfo

/** The ad a feed layout shows: its model, and the advertiser's logo and button text from its ui. */
class FeedAdInfo(@JvmField val adInfo: AdInfo) {

    val corporateLogoUrl: String?
        get() = adInfo.ui?.corporateLogo

    val buttonText: String
        get() = adInfo.ui?.buttonText ?: ""
}
