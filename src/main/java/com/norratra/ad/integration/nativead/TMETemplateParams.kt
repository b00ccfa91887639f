package com.norratra.ad.integration.nativead

/**
 * The settings of a template-rendered native ad: the height of the container it is shown in (px).
 */
class TMETemplateParams {
    var containerHeight: Int = 0
}
