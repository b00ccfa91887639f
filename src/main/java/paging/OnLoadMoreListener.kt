package paging

/**
 * Called by [com.lordaren.modular.common.ui.recyclerview.KRecyclerView] when its list asks for the
 * next page (scrolled to the end, or a load-more started by the code).
 */
fun interface OnLoadMoreListener {
    fun onLoadMore()
}
