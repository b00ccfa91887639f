package com.lordaren.jalderel.business.story

import com.lordaren.karaoke.kmp.lib.design.KKRecyclerView
import vi.x_2

/**
 * List ref binder lambda
 */
internal class ListRefBinder(private val page: StorySquarePage) : (x_2<KKRecyclerView>) -> Unit {
    override fun invoke(it: x_2<KKRecyclerView>) {
        bindRecyclerView(it)
    }
    
    private fun bindRecyclerView(it: x_2<KKRecyclerView>) {
        // Passes the reference on unchanged; the page decides how to keep the bound list view.
        page.bindListView(it)
    }
}
