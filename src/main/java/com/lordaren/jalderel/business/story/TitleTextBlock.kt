/*
 * Applies TabTitleStyleBlock to a TextView; ContainerStyleBlock places it before the icon.
 */
package com.lordaren.jalderel.business.story

import com.tencent.kuikly.core.views.TextView

internal val TitleTextBlock: TextView.() -> Unit = {
    attr(TabTitleStyleBlock)
}
