/*
 * Styles an ImageView solely by passing BadgeImageBlock to attr.
 */
package com.lordaren.jalderel.business.story

import com.tencent.kuikly.core.views.ImageView

internal val BadgeViewBlock: ImageView.() -> Unit = {
    attr(BadgeImageBlock)
}
