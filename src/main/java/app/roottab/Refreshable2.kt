package app.roottab

/** A home channel page that its tab, tapped again while the page is shown, refreshes. */
interface Refreshable2 {
    fun onTabDoubleClick()
}
