/*
 * Reports true only when the page asks for the empty state and its data list holds no items.
 */
package com.lordaren.jalderel.business.story

/**
 * Empty state condition lambda
 */
internal class EmptyCondition(private val page: StorySquarePage) : () -> Boolean {
    override fun invoke(): Boolean {
        return page.needShowEmpty && page.dataList.size <= 0
    }
}
