package com.lordaren.jalderel.business.story

import ok.ViewScope
import ok.image
import ok.text

/**
 * Layout comes from ResetTextLayoutBlock; the title text is declared before the icon image.
 */
internal val ContainerStyleBlock: ViewScope.() -> Unit = {
    attr(ResetTextLayoutBlock)
    text(TitleTextBlock)
    image(IconViewBlock)
}
