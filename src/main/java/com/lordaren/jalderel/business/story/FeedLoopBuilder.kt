/*
 * Runs in the non-empty branch of the list content: FeedItemsProvider supplies the items to loop
 * over, and FeedItemBuilder builds each one.
 */
package com.lordaren.jalderel.business.story

import com.tencent.kuikly.core.directives.ConditionView
import com.tencent.kuikly.core.directives.vfor

internal class FeedLoopBuilder(
    private val ctx: StorySquarePage,
) : Function1<ConditionView, Unit> {
    override fun invoke(cond: ConditionView) {
        cond.vfor(FeedItemsProvider(ctx), FeedItemBuilder(ctx))
    }
}
