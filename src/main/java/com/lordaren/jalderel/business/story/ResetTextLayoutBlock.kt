package com.lordaren.jalderel.business.story

import com.tencent.kuikly.core.base.Attr as LayoutAttr

/**
 * Stretches to full width and centres vertically; sets nothing else.
 */
internal val ResetTextLayoutBlock: LayoutAttr.() -> Unit = {
    fillWidth()
    alignCenter()
}
