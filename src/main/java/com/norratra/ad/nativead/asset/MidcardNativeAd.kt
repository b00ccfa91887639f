package com.norratra.ad.nativead.asset

import com.norratra.ad.tmead.core.madmodel.AdInfo

/** A video style with a mid card over the playing video. */
open class MidcardNativeAd(adInfo: AdInfo, specificationId: String, horizontal: Boolean) :
    VideoAdBase(adInfo, specificationId, horizontal) {

    override fun isMidcardEnabled(): Boolean = true
}
