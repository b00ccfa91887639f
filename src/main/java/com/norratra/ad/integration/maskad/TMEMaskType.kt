package com.norratra.ad.integration.maskad

/**
 * Which part of a mask ad an event is about: the full-screen mask or its banner.
 */
enum class TMEMaskType {
    TYPE_MASK_MAIN,
    TYPE_MASK_BANNER
}
