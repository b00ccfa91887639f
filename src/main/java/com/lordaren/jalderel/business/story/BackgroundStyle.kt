package com.lordaren.jalderel.business.story

import com.tencent.kuikly.core.base.Direction
import com.tencent.kuikly.core.base.Attr as m_2
import com.tencent.kuikly.core.base.Color as h_2
import com.tencent.kuikly.core.base.ColorStop as j_2

/**
 * Background attributes lambda
 */
internal class BackgroundStyle(private val page: StorySquarePage) : (m_2) -> Unit {
    /**
     * Each call reapplies the full gradient; the only state held is the page reference.
     */
    override fun invoke(attr: m_2) {
        applyGradientBackground(attr)
    }
    
    private fun applyGradientBackground(attr: m_2) {
        attr.linearGradient(
            Direction.TO_BOTTOM, // Gradient direction: from top (#fbefd6) to bottom (#f0f0f0)
            j_2(
                h_2(251, 239, 214, 1f), // #fbefd6
                0f // Start at 0%
            ),
            j_2(
                h_2(240, 240, 240, 1f), // #f0f0f0 - light gray
                0.2f // End at 20%
            )
        )
        // Reads the page's top margin (the tab bar's height) on every invoke, so its value at that moment is used.
        attr.paddingTop(StorySquarePage.marginTop(page))
    }
}
