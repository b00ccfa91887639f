package com.lordaren.jalderel.business.story

import wr.ListAttr

internal class StorySquarePage_body_1_3_2(
    private val ctx: StorySquarePage,
) : Function1<ListAttr, Unit> {
    /**
     * Sets the list's size, padding, refresh and load-more handlers, and its empty state. Every
     * value is read from ctx each time this block runs.
     */
    override fun invoke(attr: ListAttr) {
        attr.width(ctx.screenSize().width)
        attr.paddingLeft(ctx.sidePadding())
        attr.paddingRight(ctx.sidePadding())
        // The list takes the screen height left over by the header and the footer.
        attr.height(ctx.screenSize().height - ctx.headerHeight() - ctx.footerHeight())
        attr.onLoadMore(StorySquarePage_body_1_3_2_1(ctx))
        attr.refreshTextStyle(StorySquarePage_body_1_3_2_2)
        attr.listContent(StorySquarePage_body_1_3_2_3(ctx))
        attr.refresh(StorySquarePage_body_1_3_2_4(ctx))
        attr.footerRefresh(StorySquarePage_body_1_3_2_5(ctx))
        attr.footerRefreshText(StorySquarePage_body_1_3_2_6)
        attr.marginBottom(ctx.bottomMargin())
        attr.emptyState(ctx.listState())
    }
}
