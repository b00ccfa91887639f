package com.lordaren.jalderel.business.story

import com.tencent.kuikly.core.views.layout.RowView
import com.tencent.kuikly.core.views.Image as image
import com.tencent.kuikly.core.views.Text as text
import com.tencent.kuikly.core.views.View as view

/**
 * Implements (RowView) -> Unit so an instance can be passed wherever a row-building lambda is
 * expected.
 */
internal class HeaderRowBuilder(private val page: StorySquarePage) : (RowView) -> Unit {
    override fun invoke(row: RowView) {
        buildRow(row)
    }

    private fun buildRow(row: RowView) {
        row.attr(LabelStyleBlock)
        row.view(ContainerStyleBlock)
        row.view {
            attr(ResetTextLayoutAltBlock)
            event(BindEventsBlock(page))
            text(SubtitleTextBlock)
            image(BadgeViewBlock)
        }
    }
}
