package pagecontainer

import android.view.View

/**
 * The page that the movie list's pager shows now: a movie's detail page ([PageInfo]) or a page
 * that brings its own view for the container ([Empty], an ad page).
 */
interface CurrentPage {
    fun getPageTag(): String

    interface PageInfo : CurrentPage {
        val movieName: String?
    }

    interface Empty : CurrentPage {
        fun createView(container: AdContainer): View?
    }
}
