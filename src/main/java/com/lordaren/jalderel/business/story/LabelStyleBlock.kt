/*
 * Lays children out in a centred row with 12-size text.
 */
package com.lordaren.jalderel.business.story

import com.tencent.kuikly.core.base.Attr

internal val LabelStyleBlock: Attr.() -> Unit = {
    flexDirectionRow()
    alignCenter()
    fontSize(12f)
}
