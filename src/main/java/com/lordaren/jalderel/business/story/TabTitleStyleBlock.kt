/*
 * Styles the bold, 16-size, dark grey "hot ranking" tab title text.
 */
package com.lordaren.jalderel.business.story

import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.views.TextAttr

internal val TabTitleStyleBlock: TextAttr.() -> Unit = {
    fontSize(16f)
    color(Color(51, 51, 51, 1f))
    text("热门榜")
    bold()
}
