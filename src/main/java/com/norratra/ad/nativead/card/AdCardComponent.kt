package com.norratra.ad.nativead.card

import android.view.ViewGroup
import com.norratra.ad.adload.AdImage
import com.norratra.ad.integration.TMEMediaOption
import com.norratra.ad.integration.nativead.NativeAdType
import com.norratra.ad.nativead.CardTracker
import com.norratra.ad.tmead.core.madmodel.AdInfo

/**
 * A card over a native ad's video (the end card, EndcardDelegate): its ad and type, the tracker
 * that reports it, the media container it shows in and the host's media option (set when the
 * media is bound), whether its end card shows, and the ad's image, title and description. The
 * media's player calls the end-card hooks.
 */
abstract class AdCardComponent(
    @JvmField val cardTracker: CardTracker,
    @JvmField val adInfo: AdInfo,
    @JvmField val adType: NativeAdType
) {
    var mediaContainer: ViewGroup? = null
    var mediaOption: TMEMediaOption? = null
    var endcardShowing: Boolean = false

    /** The ad's image (its ui img; empty url when the ad has none). */
    fun getAdImage(): AdImage = AdImage(0, 0, adInfo.ui?.img.orEmpty(), adInfo.ui?.imgType ?: 0)

    fun getTitle(): String? = adInfo.ui?.txt

    fun getDesc(): String? = adInfo.ui?.desc

    abstract fun showEndcard(animate: Boolean, eventType: Int?)

    abstract fun hideEndcard(animate: Boolean)

    abstract fun shouldShowEndcard(): Boolean

    /** The media started another play (a new play seq). */
    abstract fun onPlaySeqChanged()
}
