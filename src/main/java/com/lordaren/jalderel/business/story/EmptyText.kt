/*
 * Configures the empty-state label by applying the shared EmptyTextStyle to a TextView, with no
 * per-page state involved.
 */
package com.lordaren.jalderel.business.story

import com.tencent.kuikly.core.views.TextView

/**
 * Empty text lambda
 */
internal object EmptyText : (TextView) -> Unit {
    override fun invoke(view: TextView) {
        configureEmptyText(view)
    }
    
    private fun configureEmptyText(view: TextView) {
        view.attr(EmptyTextStyle)
    }
}
