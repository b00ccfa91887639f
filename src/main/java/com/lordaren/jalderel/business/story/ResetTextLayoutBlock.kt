package com.lordaren.jalderel.business.story

import ok.LayoutAttr

/**
 * Stretches to full width and centres vertically; sets nothing else.
 */
internal val ResetTextLayoutBlock: LayoutAttr.() -> Unit = {
    fillWidth()
    centerVertically()
}
