package com.lordaren.jalderel.business.story

import widgets.RecyclerState as ListAttr

internal class RecyclerStyle(
    private val ctx: StorySquarePage,
) : Function1<ListAttr, Unit> {
    /**
     * Sets the list's size, padding, list, content, refresh and load-more styles, and its texts. Every
     * value is read from ctx each time this block runs.
     */
    override fun invoke(attr: ListAttr) {
        attr.width(ctx.pageData.pageViewWidth)
        attr.paddingLeft(StorySquarePage.leftPadding(ctx))
        attr.paddingRight(StorySquarePage.leftPadding(ctx))
        // The list takes the page height left over by the bottom and top margins.
        attr.height(ctx.pageData.pageViewHeight - StorySquarePage.marginBottom(ctx) - StorySquarePage.marginTop(ctx))
        attr.waterfallAttr = ListStyle(ctx)
        attr.refreshTextAttr = RefreshTextStyle
        attr.contentViewCreator = ListContentBuilder(ctx)
        attr.refreshAttr = RefreshStyle(ctx)
        attr.footerRefreshAttr = FooterRefreshStyle(ctx)
        attr.footerTextAttr = FooterRefreshTextStyle
        attr.refreshText = StorySquarePage.refreshText(ctx)
        attr.footerText = StorySquarePage.footerRefreshText(ctx)
    }
}
