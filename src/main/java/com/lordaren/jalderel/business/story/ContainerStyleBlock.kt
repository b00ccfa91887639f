package com.lordaren.jalderel.business.story

import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.ViewView as ViewScope

/**
 * Layout comes from ResetTextLayoutBlock; the title text is declared before the icon image.
 */
internal val ContainerStyleBlock: ViewScope.() -> Unit = {
    attr(ResetTextLayoutBlock)
    Text(TitleTextBlock)
    Image(IconViewBlock)
}
