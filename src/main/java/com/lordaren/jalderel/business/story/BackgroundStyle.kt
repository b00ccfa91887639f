package com.lordaren.jalderel.business.story

import com.tencent.kuikly.core.base.Direction
import vi.h_2
import vi.j_2
import vi.m_2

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
        attr.i0(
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
        // Reads page.tabBarHeight on every invoke, so the page's value at that moment is used.
        attr.h1(page.tabBarHeight)
    }
}
