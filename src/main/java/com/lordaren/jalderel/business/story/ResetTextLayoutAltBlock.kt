package com.lordaren.jalderel.business.story

import com.tencent.kuikly.core.base.Attr as LayoutAttr

/**
 * Same settings as ResetTextLayoutBlock: full width, centred vertically.
 */
internal val ResetTextLayoutAltBlock: LayoutAttr.() -> Unit = {
    fillWidth()
    alignCenter()
}
