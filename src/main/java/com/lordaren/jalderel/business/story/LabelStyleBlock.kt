package com.lordaren.jalderel.business.story

import com.tencent.kuikly.core.base.Attr as AttrBuilder

/**
 * Row layout with children centred vertically and font size 12.
 */
internal val LabelStyleBlock: AttrBuilder.() -> Unit = {
    flexDirectionRow()
    alignCenter()
    fontSize(12f)
}
