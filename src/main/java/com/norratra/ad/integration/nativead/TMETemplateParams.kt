package com.norratra.ad.integration.nativead

/**
 * The settings of a template-rendered native ad.
 */
class TMETemplateParams
