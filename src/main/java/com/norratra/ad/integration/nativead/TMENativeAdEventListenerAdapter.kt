package com.norratra.ad.integration.nativead

/**
 * A native ad event listener that hears nothing until a host overrides the events it wants.
 */
abstract class TMENativeAdEventListenerAdapter : TMENativeAdEventListener
