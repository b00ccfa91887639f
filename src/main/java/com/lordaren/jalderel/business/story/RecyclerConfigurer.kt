package com.lordaren.jalderel.business.story

import com.lordaren.karaoke.kmp.lib.design.KKRecyclerView

/**
 * RecyclerConfigurer
 *
 * 职责：为 KKRecyclerView 提供配置闭包（刷新/监听等），避免初始化逻辑散落在页面中。
 * Role: Provides configuration closure for KKRecyclerView (refresh and event wiring).
 */
internal class RecyclerConfigurer(private val page: StorySquarePage) {
    /**
     * Refresh and footer-refresh callbacks forward their state straight to the page, whose own
     * helpers decide how the list reacts to each state.
     */
    fun configureRecycler(kkRecycler: KKRecyclerView) {
        with(kkRecycler) {
            // ref is a member extension: the recycler is both the dispatch and the extension receiver
            ref(ListRefBinder(page))
        }
        kkRecycler.attr(RecyclerStyle(page))
        kkRecycler.event {
            onRefresh { StorySquarePage.updateRefreshState(page, it) }
            onFooterRefresh { StorySquarePage.updateFooterRefreshState(page, it) }
        }
    }
}
