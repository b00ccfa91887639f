package com.lordaren.jalderel.business.story

/**
 * Ignores the bound payload; every invocation calls page.onRankModuleExposure().
 */
internal class ItemClickBlock(private val page: StorySquarePage) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        page.onRankModuleExposure()
    }
}
