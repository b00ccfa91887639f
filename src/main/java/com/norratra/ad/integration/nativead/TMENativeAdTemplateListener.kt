package com.norratra.ad.integration.nativead

/**
 * Hears a template-rendered native ad.
 */
interface TMENativeAdTemplateListener
