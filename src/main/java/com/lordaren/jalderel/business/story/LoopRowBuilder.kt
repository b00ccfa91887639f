package com.lordaren.jalderel.business.story

import com.tencent.kuikly.core.directives.vfor
import com.tencent.kuikly.core.views.layout.RowView
import gestures.longPress
import styles.ColorStyles
import views.image
import views.text
import views.view

internal class LoopRowBuilder(private val page: StorySquarePage) : (RowView) -> Unit {
    override fun invoke(row: RowView) {
        buildLoopRow(row)
    }

    private fun buildLoopRow(row: RowView) {
        row.attr {
            flex(1f)
            fillSpace()
        }
        // One cell per story item
        row.vfor({ StorySquarePage.createItems(page) }) { item ->
            view {
                attr {
                    width(StorySquarePage.itemWidth(page))
                }
                event {
                    click {
                        // The tab is read when the click fires, not when the cell is built, so the
                        // current tab is always used.
                        StorySquarePage.onItemClick(page, item.storyId(), StorySquarePage.currentTab(page))
                    }
                    longPress {
                        // Long press sends the same story id and tab as click, but to the action
                        // handler instead.
                        StorySquarePage.onItemAction(page, item.storyId(), StorySquarePage.currentTab(page))
                    }
                }
                view {
                    image {
                        attr {
                            applyUrl(item.coverUrl())
                            // Cover height is 1.39 times the cell width, so a 100-wide cell gets a
                            // 139-high cover.
                            size(StorySquarePage.itemWidth(page), StorySquarePage.itemWidth(page) * 1.39f)
                            src("https://cdn.example/release/upload/7002018.png")
                            cornerRadius(6f)
                        }
                    }
                    image {
                        attr {
                            padding(0f, 0f)
                            size(24f, 19f)
                            applyUrl(StorySquarePage.badgeIcon(page, item.badgeType()))
                        }
                    }
                }
                text {
                    attr {
                        // Title width matches the cell width, so wrapping to two lines and the
                        // ellipsis happen inside the cell.
                        width(StorySquarePage.itemWidth(page))
                        marginLeft(8f)
                        fontSize(14f)
                        color(ColorStyles(51, 51, 51, 1f))
                        text(item.title())
                        lines(2)
                        ellipsis()
                    }
                }
            }
        }
    }
}
