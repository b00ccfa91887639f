/*
 * Styles the "full ranking list" label as 12-size, normal-weight text in half-opacity black.
 */
package com.lordaren.jalderel.business.story

import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.views.TextAttr

internal val SubtitleStyleBlock: TextAttr.() -> Unit = {
    fontSize(12f)
    color(Color(0, 0, 0, 0.5f))
    text("完整榜单")
    fontWeightNormal()
}
