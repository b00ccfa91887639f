package com.norratra.ad.webdownload.listener

import com.norratra.ad.integration.nativead.TMENativeAdTemplateListener

/**
 * The host's template listener (or none) as the asset takes it.
 */
class TemplateListenerWrapper(val delegate: TMENativeAdTemplateListener?) : TMENativeAdTemplateListener()
