/*
 * Fills a flexible view with two children in order: first a row of tag chips, one per item.tags
 * entry, then a text block with item.author. Both read from the same item given at construction.
 */
package com.lordaren.jalderel.business.story

import model.StoryFeedItem
import com.tencent.kuikly.core.directives.vfor
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View
import com.tencent.kuikly.core.views.ViewView
import com.tencent.kuikly.core.views.layout.Row

class UserRowBuilder(private val item: StoryFeedItem) : (ViewView) -> Unit {
    override fun invoke(view: ViewView) {
        buildUserRow(view)
    }

    private fun buildUserRow(view: ViewView) {
        view.attr {
            // flex(1f) lets this view take the leftover space along its parent's main axis.
            flex(1f)
        }
        view.Row {
            attr {
                marginBottom(8f)
            }
            // One chip per entry of item.tags; with no tags the row stays but holds nothing.
            vfor({ item.tags }) { tag ->
                View {
                    attr {
                        allCenter()
                        // Black at 0.04 alpha gives each chip a faint tint rather than an opaque
                        // fill.
                        backgroundColor(Color(0, 0, 0, 0.04f))
                        marginRight(6f)
                        padding(2f, 4f, 2f, 4f)
                        borderRadius(2f)
                    }
                    Text {
                        attr {
                            fontSize(12f)
                            // Half-transparent black keeps tag text lighter than the black author
                            // text.
                            color(Color(0, 0, 0, 0.5f))
                            text(tag)
                        }
                    }
                }
            }
        }
        view.View {
            Text {
                attr {
                    fontSize(16f)
                    lineHeight(24f)
                    color(Color.BLACK)
                    text(item.author)
                    // With lineHeight 24, three lines cap the author block at 72 of text height.
                    lines(3)
                }
            }
        }
    }
}
