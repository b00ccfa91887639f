/*
 * Makes the element full width with centred children, matching ResetTextLayoutBlock.
 */
package com.lordaren.jalderel.business.story

import com.tencent.kuikly.core.base.Attr

internal val ResetTextLayoutAltBlock: Attr.() -> Unit = {
    fillWidth()
    alignCenter()
}
