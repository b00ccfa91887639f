package com.lordaren.jalderel.business.story

import com.tencent.kuikly.core.base.Direction
import com.tencent.kuikly.core.base.Attr
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ColorStop

/**
 * Background attributes lambda
 */
internal class BackgroundStyle(private val page: StorySquarePage) : (Attr) -> Unit {
    /**
     * Each call reapplies the full gradient; the only state held is the page reference.
     */
    override fun invoke(attr: Attr) {
        applyGradientBackground(attr)
    }
    
    private fun applyGradientBackground(attr: Attr) {
        attr.linearGradient(
            Direction.TO_BOTTOM, // Gradient direction: from top (#fbefd6) to bottom (#f0f0f0)
            ColorStop(
                Color(251, 239, 214, 1f), // #fbefd6
                0f // Start at 0%
            ),
            ColorStop(
                Color(240, 240, 240, 1f), // #f0f0f0 - light gray
                0.2f // End at 20%
            )
        )
        // Reads the page's top margin (the tab bar's height) on every invoke, so its value at that moment is used.
        attr.paddingTop(StorySquarePage.marginTop(page))
    }
}
