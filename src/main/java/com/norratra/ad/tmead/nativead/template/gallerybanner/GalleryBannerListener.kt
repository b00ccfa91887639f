package com.norratra.ad.tmead.nativead.template.gallerybanner

/** What a gallery banner tells of its cards and of itself (positions are child card indexes). */
interface GalleryBannerListener {
    fun onClickBanner(position: Int)

    fun onClickWidget()

    fun onClickClose()

    fun onExposeWidget()

    fun onPlayedBanner(position: Int)

    fun onOverScroll()

    fun onItemScroll(
        scrollFromFling: Boolean,
        directionRight: Boolean,
        beforeScrollFirstPosition: Int,
        beforeScrollLastPosition: Int,
        afterScrollFirstPosition: Int,
        afterScrollLastPosition: Int
    )

    fun onExposeBanner(firstPosition: Int, lastPosition: Int)
}
