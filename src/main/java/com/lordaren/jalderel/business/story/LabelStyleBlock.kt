package com.lordaren.jalderel.business.story

import vi.AttrBuilder

/**
 * Row layout with children centred vertically and font size 12.
 */
internal val LabelStyleBlock: AttrBuilder.() -> Unit = {
    flexRow()
    centerVertically()
    fontSize(12f)
}
