/*
 * Called by the tab loop once per tab string, it adds one Button configured by TabButtonStyle, so
 * each tab carries its own name into both styling and click handling.
 */
package com.lordaren.jalderel.business.story

import com.tencent.kuikly.core.directives.LoopDirectivesView
import com.tencent.kuikly.core.views.compose.Button

/**
 * Tab item renderer lambda
 */
internal class TabRenderer(private val page: StorySquarePage) : (LoopDirectivesView<String>, String) -> Unit {
    override fun invoke(view: LoopDirectivesView<String>, tab: String) {
        renderTabItem(view, tab)
    }
    
    private fun renderTabItem(view: LoopDirectivesView<String>, tab: String) {
        view.Button(TabButtonStyle(page, tab))
    }
}
