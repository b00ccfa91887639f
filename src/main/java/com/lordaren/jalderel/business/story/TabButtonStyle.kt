/*
 * Sets up one tab button, taking its look from TabItemStyle and its click from TabClickHandler,
 * both built for the same page and tab so appearance and action match.
 */
package com.lordaren.jalderel.business.story

import com.tencent.kuikly.core.views.compose.ButtonView

/**
 * Tab button style lambda
 */
internal class TabButtonStyle(private val page: StorySquarePage, private val tab: String) : (ButtonView) -> Unit {
    override fun invoke(view: ButtonView) {
        configureTabButton(view)
    }
    
    private fun configureTabButton(view: ButtonView) {
        view.attr(TabItemStyle(page, tab))
        view.event(TabClickHandler(page, tab))
    }
}
