package com.lordaren.jalderel.business.story

import ok.LayoutAttr

/**
 * Same settings as ResetTextLayoutBlock: full width, centred vertically.
 */
internal val ResetTextLayoutAltBlock: LayoutAttr.() -> Unit = {
    fillWidth()
    centerVertically()
}
