package com.norratra.ad.tmead.nativead.template.gallerybanner

import android.content.Context
import android.view.View
import com.norratra.ad.gallerybanner.adapter.GalleryBannerInteractiveReporter
import com.norratra.ad.gallerybanner.adapter.GlobalSetting
import com.norratra.ad.integration.nativead.TMETemplateParams

/**
 * A gallery banner widget's settings: the template's params (its container height), the banner's
 * cards, and listenerWrapper, which tells each card event to the cards' interactive report and to
 * the host's listener.
 */
class GalleryBannerWidgetConfig(
    val tmeTemplateParams: TMETemplateParams,
    val bannerInfo: GalleryBannerInfo,
    listener: GalleryBannerListener?
) {
    val listenerWrapper: GalleryBannerListener =
        GalleryBannerListenerWrapper(listOfNotNull(GalleryBannerInteractiveReporter(bannerInfo), listener))

    /** The banner's view sizes and over-scroll item, as the banner's setting gives them. */
    fun getCustomView(globalSetting: GlobalSetting): GalleryBannerCustomView = globalSetting.customView
}

/**
 * The sizes of a gallery banner's list (its start margin, the space between cards, the cards' corner
 * radius, in dp) and the item shown when the list is scrolled past its end.
 */
open class GalleryBannerCustomView(
    val recyclerViewMarginStartDp: Float,
    val itemDecorationDp: Float,
    val itemRadiusDp: Float
) {
    open fun createOverScrollItemView(context: Context): View = View(context)
}

/** Tells each event to every listener in turn. */
class GalleryBannerListenerWrapper(private val listeners: List<GalleryBannerListener>) : GalleryBannerListener {
    override fun onClickBanner(position: Int) = listeners.forEach { it.onClickBanner(position) }

    override fun onClickWidget() = listeners.forEach { it.onClickWidget() }

    override fun onClickClose() = listeners.forEach { it.onClickClose() }

    override fun onExposeWidget() = listeners.forEach { it.onExposeWidget() }

    override fun onPlayedBanner(position: Int) = listeners.forEach { it.onPlayedBanner(position) }

    override fun onOverScroll() = listeners.forEach { it.onOverScroll() }

    override fun onItemScroll(
        scrollFromFling: Boolean,
        directionRight: Boolean,
        beforeScrollFirstPosition: Int,
        beforeScrollLastPosition: Int,
        afterScrollFirstPosition: Int,
        afterScrollLastPosition: Int
    ) = listeners.forEach {
        it.onItemScroll(
            scrollFromFling, directionRight, beforeScrollFirstPosition, beforeScrollLastPosition,
            afterScrollFirstPosition, afterScrollLastPosition
        )
    }

    override fun onExposeBanner(firstPosition: Int, lastPosition: Int) =
        listeners.forEach { it.onExposeBanner(firstPosition, lastPosition) }
}
