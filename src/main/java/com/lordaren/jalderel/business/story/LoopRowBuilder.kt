/*
 * Used as a function on a RowView, it lays out one cell per item from
 * StorySquarePage.createItems(page), each a cover image with a rank badge overlaid, then a title.
 * Every cell's width comes from StorySquarePage.itemWidth(page), and a click passes the item's
 * story id and the page's current tab to page.onClickItem.
 */
package com.lordaren.jalderel.business.story

import com.tencent.kuikly.core.base.event.didAppear
import com.tencent.kuikly.core.directives.vfor
import com.tencent.kuikly.core.views.layout.RowView
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View

internal class LoopRowBuilder(private val page: StorySquarePage) : (RowView) -> Unit {
    override fun invoke(row: RowView) {
        buildLoopRow(row)
    }

    private fun buildLoopRow(row: RowView) {
        row.attr {
            // The row takes the remaining space and spreads the cells with equal gaps between
            // them.
            flex(1f)
            justifyContentSpaceBetween()
        }
        // One cell per story item
        row.vfor({ StorySquarePage.createItems(page) }) { item ->
            View {
                attr {
                    width(StorySquarePage.itemWidth(page))
                }
                event {
                    click {
                        // currentTab is read when the click happens, not when the cell is built.
                        page.onClickItem(item.storyId, page.currentTab)
                    }
                    didAppear {
                        // Its appearance sends the same story id and tab as click, as an
                        // exposure.
                        page.onItemExposure(item.storyId, page.currentTab)
                    }
                }
                View {
                    Image {
                        attr {
                            src(item.cover)
                            // Cover height is width times 1.39, so a width of 100 gives a height
                            // of 139.
                            size(StorySquarePage.itemWidth(page), StorySquarePage.itemWidth(page) * 1.39f)
                            placeholderSrc("https://cdn.example/release/upload/7002018.png")
                            borderRadius(6f)
                        }
                    }
                    Image {
                        attr {
                            // Absolute position at the top-left places the badge over the cover's
                            // corner inside the shared parent view.
                            absolutePosition(top = 0f, left = 0f)
                            size(24f, 19f)
                            src(StorySquarePage.badgeIcon(page, item.rank))
                        }
                    }
                }
                Text {
                    attr {
                        width(StorySquarePage.itemWidth(page))
                        marginTop(8f)
                        fontSize(14f)
                        color(Color(51, 51, 51, 1f))
                        text(item.title)
                        // Long titles are cut off after two lines, within the cell's width.
                        lines(2)
                        fontWeightNormal()
                    }
                }
            }
        }
    }
}
