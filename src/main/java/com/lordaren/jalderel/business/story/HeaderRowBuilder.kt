package com.lordaren.jalderel.business.story

import com.tencent.kuikly.core.views.layout.RowView
import views.image
import views.text
import views.view

/**
 * Implements (RowView) -> Unit so an instance can be passed wherever a row-building lambda is
 * expected.
 */
internal class HeaderRowBuilder(private val page: StorySquarePage) : (RowView) -> Unit {
    override fun invoke(row: RowView) {
        buildRow(row)
    }

    private fun buildRow(row: RowView) {
        row.attr(applyLabelStyle)
        row.view(applyContainerStyle)
        row.view {
            attr(resetTextLayoutAlt)
            event(bindEvents(page))
            text(applySubtitleText)
            image(applyBadgeView)
        }
    }
}
