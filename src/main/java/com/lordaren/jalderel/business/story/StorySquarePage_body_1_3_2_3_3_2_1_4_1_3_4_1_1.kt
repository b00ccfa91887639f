package com.lordaren.jalderel.business.story

import com.tencent.kuikly.core.base.Attr as LayoutAttr

internal object StorySquarePage_body_1_3_2_3_3_2_1_4_1_3_4_1_1 : Function1<LayoutAttr, Unit> {
    override fun invoke(attr: LayoutAttr) {
        // A width of 63 matches the image, which is sized 63 by 88.
        attr.marginLeft(16f)
        attr.width(63f)
    }
}
