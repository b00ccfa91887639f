package roottab

/**
 * A page shown under one of the root page's tabs: [refresh] when its tab is tapped again while it
 * is shown, [onTabShown] when its tab comes to the front. Both do nothing unless the page asks.
 */
interface Refreshable {
    fun refresh() {}

    fun onTabShown() {}
}
