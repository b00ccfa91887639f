/*
 * Styles a TextView as the item's title: bold, black, size 16, with an 8 margin to separate it
 * from the content after it.
 */
package com.lordaren.jalderel.business.story

import model.StoryFeedItem
import com.tencent.kuikly.core.views.TextView
import com.tencent.kuikly.core.base.Color

class ItemTextBuilder(private val item: StoryFeedItem) : (TextView) -> Unit {
    override fun invoke(view: TextView) {
        buildItemText(view)
    }

    private fun buildItemText(view: TextView) {
        view.attr {
            fontSize(16f)
            color(Color.BLACK)
            text(item.title)
            marginBottom(8f)
            bold()
            // lines(1) keeps a long title to a single line instead of letting it wrap.
            lines(1)
        }
    }
}
