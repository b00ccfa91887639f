/*
 * Chooses the list body: when EmptyCondition holds, the empty view is shown; otherwise the feed
 * loop is built. The vif must come before the velse that pairs with it.
 */
package com.lordaren.jalderel.business.story

import com.tencent.kuikly.core.base.ViewContainer
import com.tencent.kuikly.core.directives.velse
import com.tencent.kuikly.core.directives.vif

internal class ListContentBuilder(
    private val ctx: StorySquarePage,
) : Function1<ViewContainer<*, *>, Unit> {
    override fun invoke(container: ViewContainer<*, *>) {
        container.vif(EmptyCondition(ctx), ConditionalEmptyView(ctx))
        container.velse(FeedLoopBuilder(ctx))
    }
}
