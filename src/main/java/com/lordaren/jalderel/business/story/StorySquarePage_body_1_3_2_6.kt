package com.lordaren.jalderel.business.story

import ok.TextAttr
import vi.ColorStyles

internal object StorySquarePage_body_1_3_2_6 : Function1<TextAttr, Unit> {
    override fun invoke(attr: TextAttr) {
        // The footer refresh text uses the palette's primary colour at size 16.
        attr.color(ColorStyles.Palette.primary())
        attr.fontSize(16f)
    }
}
