/*
 * Configures an ImageView by applying IconImageBlock, giving it the embedded icon.
 */
package com.lordaren.jalderel.business.story

import com.tencent.kuikly.core.views.ImageView

internal val IconViewBlock: ImageView.() -> Unit = {
    attr(IconImageBlock)
}
