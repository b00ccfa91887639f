package com.lordaren.jalderel.business.story

import widgets.RecyclerState as ListAttr

internal class StorySquarePage_body_1_3_2(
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
        attr.contentViewCreator = StorySquarePage_body_1_3_2_3(ctx)
        attr.refreshAttr = StorySquarePage_body_1_3_2_4(ctx)
        attr.footerRefreshAttr = StorySquarePage_body_1_3_2_5(ctx)
        attr.footerTextAttr = StorySquarePage_body_1_3_2_6
        attr.refreshText = StorySquarePage.refreshText(ctx)
        attr.footerText = StorySquarePage.footerRefreshText(ctx)
    }
}
