package paging

/**
 * Called by [com.lordaren.modular.common.ui.recyclerview.KRecyclerView] when a refresh of its list
 * starts.
 */
fun interface OnRefreshListener {
    fun onRefresh()
}
