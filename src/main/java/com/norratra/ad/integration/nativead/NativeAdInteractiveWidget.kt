package com.norratra.ad.integration.nativead

/**
 * The widget of an interactive native ad (shake, slide, ...) that the host places.
 */
interface NativeAdInteractiveWidget
