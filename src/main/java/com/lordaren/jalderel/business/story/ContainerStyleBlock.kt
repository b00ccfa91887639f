/*
 * Fills a full-width, centred container with the title text, followed by the icon image.
 */
package com.lordaren.jalderel.business.story

import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.ViewView

internal val ContainerStyleBlock: ViewView.() -> Unit = {
    attr(ResetTextLayoutBlock)
    Text(TitleTextBlock)
    Image(IconViewBlock)
}
