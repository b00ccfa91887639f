package com.norratra.ad.integration.nativead;

/**
 * The creative form of a native ad (its pictures, video, template or mask style).
 */
public enum NativeAdType {
    IMAGE_LANDSCAPE,
    IMAGE_PORTRAIT,
    IMAGE_MIDDLE,
    IMAGE_SMALL,
    IMAGE_LIST,
    BANNER_IMAGE,
    BANNER_DYNAMIC_BIG_CARD,
    VIDEO_LANDSCAPE,
    VIDEO_PORTRAIT,
    VIDEO_SQUARE,
    VIDEO_ANIM,
    VL_TEMPLATE_TYPE,
    SUPER_MASK_IMAGE_TYPE,
    SUPER_MASK_SMALL_TYPE,
    WIDE_MASK_IMAGE_TYPE,
    WIDE_MASK_VIDEO_TYPE,
    WORLD_CUP_CARD
}
