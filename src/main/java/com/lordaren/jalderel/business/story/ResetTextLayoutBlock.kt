/*
 * Used by ContainerStyleBlock to make the element full width and centre its children.
 */
package com.lordaren.jalderel.business.story

import com.tencent.kuikly.core.base.Attr

internal val ResetTextLayoutBlock: Attr.() -> Unit = {
    fillWidth()
    alignCenter()
}
