package home.entry

/** A home channel page that follows the scroll state of the home tab's channel pager. */
interface PageScrollAware {
    /** [state] is one of ViewPager2's SCROLL_STATE_ values. */
    fun onPageScrollStateChanged(state: Int)
}
