package com.lordaren.jalderel.business.story

import com.tencent.kuikly.core.reactive.collection.ObservableList

/**
 * Tabs data provider lambda
 */
internal class TabsProvider(private val page: StorySquarePage) : () -> ObservableList<String> {
    override fun invoke(): ObservableList<String> {
        // Hands back page.tabList as the page holds it; each entry becomes one tab.
        return page.tabList
    }
}
