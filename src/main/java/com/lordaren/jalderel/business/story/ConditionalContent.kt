package com.lordaren.jalderel.business.story

import com.tencent.kuikly.core.directives.ConditionView
import com.tencent.kuikly.core.views.View
import com.tencent.kuikly.core.views.layout.Row

/**
 * Builds one card for a condition branch: a styled container with two rows.
 */
internal class ConditionalContent(private val page: StorySquarePage) : (ConditionView) -> Unit {
    override fun invoke(vif: ConditionView) {
        buildConditionalContent(vif)
    }

    private fun buildConditionalContent(vif: ConditionView) {
        vif.View {
            attr {
                CardStyleBlock(page)(this)
            }
            Row {
                HeaderRowBuilder(page)(this)
            }
            // Rows are added in this order, so the header row always precedes the ranking row.
            Row {
                LoopRowBuilder(page)(this)
            }
        }
    }
}
