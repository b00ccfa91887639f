package com.lordaren.jalderel.business.story

import com.tencent.kuikly.core.directives.ConditionView
import layout.RowBuilders
import ok.ContainerBuilders

/**
 * Builds one card for a condition branch: a styled container with two rows.
 */
class ConditionalContent(private val page: StorySquarePage) : (ConditionView.() -> Unit) {
    override fun invoke(vif: ConditionView) {
        buildConditionalContent(vif)
    }

    private fun buildConditionalContent(vif: ConditionView) {
        ContainerBuilders.View(vif) {
            attr {
                applyCardStyle(this, page)
            }
            RowBuilders.Row(this) {
                buildRow(this, page)
            }
            // Rows are added in this order, so buildRow's row always precedes buildLoopRow's.
            RowBuilders.Row(this) {
                buildLoopRow(this, page)
            }
        }
    }
}
