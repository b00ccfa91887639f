package pagecontainer

import android.view.View

/**
 * The movie list container's slot for the view that the current page puts beside the list (a
 * page's own view, an ad's view, or none).
 */
interface AdContainer {
    fun setCustomView(view: View?)
}
