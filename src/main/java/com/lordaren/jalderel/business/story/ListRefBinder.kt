/*
 * Stores the recycler view reference in page.kkRecyclerRef when the view hands it over, so page
 * code can reach the list later; each call replaces the previously stored reference.
 */
package com.lordaren.jalderel.business.story

import com.lordaren.karaoke.kmp.lib.design.KKRecyclerView
import com.tencent.kuikly.core.base.ViewRef

/**
 * List ref binder lambda
 */
internal class ListRefBinder(private val page: StorySquarePage) : (ViewRef<KKRecyclerView>) -> Unit {
    override fun invoke(it: ViewRef<KKRecyclerView>) {
        bindRecyclerView(it)
    }
    
    private fun bindRecyclerView(it: ViewRef<KKRecyclerView>) {
        page.kkRecyclerRef = it
    }
}
