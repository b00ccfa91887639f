package com.norratra.ad.integration.nativead

import com.norratra.ad.integration.TMEVideoListener

/**
 * Hears a template-rendered native ad: its video, its ad events and the extra callbacks (one
 * listener serves all three).
 */
abstract class TMENativeAdTemplateListener : TMEADExtCallBack(), TMEVideoListener, TMENativeAdEventListener
