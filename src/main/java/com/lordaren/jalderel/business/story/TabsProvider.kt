package com.lordaren.jalderel.business.story

import kj.c_2

/**
 * Tabs data provider lambda
 */
internal class TabsProvider(private val page: StorySquarePage) : () -> c_2<String> {
    override fun invoke(): c_2<String> {
        // Hands back page.tabs as the page holds it; each entry becomes one tab.
        return page.tabs
    }
}
