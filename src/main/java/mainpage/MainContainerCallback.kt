package mainpage

/** The main page's host (MainActivity): pages inside it ask it to show or preload the root page. */
interface MainContainerCallback {
    fun preloadRootPage()

    fun showRootPage()

    fun setBottomBarVisible(visible: Boolean)
}
