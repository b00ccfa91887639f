package com.norratra.ad.tmead.nativead.template.gallerybanner

/** A gallery banner's child cards, in order: a card's index is its position in the banner. */
class GalleryBannerInfo(val childInfo: List<GalleryBannerChildInfo>)

/** One child card: the url its interactions are reported to (__INTERACTIVE_TYPE__ in it is the type). */
class GalleryBannerChildInfo(val interactiveUrl: String?)
