/*
 * Used as a function on a RowView, it styles the row, adds one styled container view, then a
 * second view with reset text layout and page-bound events that holds subtitle text and a badge
 * image.
 */
package com.lordaren.jalderel.business.story

import com.tencent.kuikly.core.views.layout.RowView
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View

internal class HeaderRowBuilder(private val page: StorySquarePage) : (RowView) -> Unit {
    override fun invoke(row: RowView) {
        buildRow(row)
    }

    private fun buildRow(row: RowView) {
        row.attr(LabelStyleBlock)
        row.View(ContainerStyleBlock)
        row.View {
            attr(ResetTextLayoutAltBlock)
            event(BindEventsBlock(page))
            Text(SubtitleTextBlock)
            Image(BadgeViewBlock)
        }
    }
}
