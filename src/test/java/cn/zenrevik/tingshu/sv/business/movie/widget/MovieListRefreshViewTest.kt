/*
 * Drives the movie pull-to-refresh view, inflated from the recommend page's layout, with synthetic
 * drags and counts the calls it makes on its RefreshController. A downward drag leads to one
 * refresh and an upward drag to one load-more. The load states passed to onChanged decide whether
 * a later pull reaches the controller. After end states for both directions, neither kind of pull
 * goes through. The fake controller counts finish calls as refreshes and stopRefreshing calls as
 * loads.
 */
package cn.zenrevik.tingshu.sv.business.movie.widget

import android.content.Context
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import org.robolectric.RuntimeEnvironment
import app.listing.LoadState
import app.listing.LoadStates
import app.ui.refresh.RefreshController
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import res.R

/** The movie cards' pull-to-refresh view, as the recommend page's layout holds it around the card pager. */
@RunWith(RobolectricTestRunner::class)
class MovieListRefreshViewTest {

    /**
     * Counts are tied to the callbacks the view is seen to use: finish once per refresh pull and
     * stopRefreshing once per load-more pull. startRefreshing is ignored.
     */
    private class Controller : RefreshController {
        var refreshes = 0
        var loads = 0
        override fun startRefreshing() {}
        override fun stopRefreshing() { loads++ }
        override fun finish() { refreshes++ }
    }

    private fun inflate(): MovieListRefreshView {
        val context: Context = RuntimeEnvironment.getApplication()
        val root = LayoutInflater.from(context).inflate(R.layout.movie_list_recommend_fragment, null)
        // Measuring and laying out the whole layout at exactly 1080 by 1920 gives the refresh view
        // real bounds for the drags below.
        root.measure(
            View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY),
        )
        root.layout(0, 0, 1080, 1920)
        return root.findViewById(R.id.movie_list_refresh_view)
    }

    /**
     * Sends down, a move to the midpoint, a move to the end, and up, all at x 540 (the middle of
     * the 1080-wide layout) and with one shared timestamp; for example, drag(100f, 900f) passes
     * through 500 on its way to 900.
     */
    private fun View.drag(fromY: Float, toY: Float) {
        val time = SystemClock.uptimeMillis()
        listOf(
            MotionEvent.ACTION_DOWN to fromY,
            MotionEvent.ACTION_MOVE to (fromY + toY) / 2,
            MotionEvent.ACTION_MOVE to toY,
            MotionEvent.ACTION_UP to toY,
        ).forEach { (action, y) ->
            val event = MotionEvent.obtain(time, time, action, 540f, y, 0)
            dispatchTouchEvent(event)
            // Each obtained event is recycled as soon as it has been dispatched.
            event.recycle()
        }
    }

    @Test
    fun pullsRefreshAndLoadMoreUntilTheListReportsItsEnds() {
        val view = inflate()
        val controller = Controller()
        view.setOnRefreshListener(controller)

        view.drag(100f, 900f)
        assertEquals(1, controller.refreshes)
        // Still refreshing: a second pull asks for nothing until the list reports its states.
        view.drag(900f, 100f)
        // Loads stay at 0 because the first refresh has not yet been ended by a load-state report.
        assertEquals(0, controller.loads)

        // notEnd in both directions ends the pending refresh and lets the next pull through.
        view.onChanged(LoadStates(LoadState.NotLoadingState.notEnd, LoadState.NotLoadingState.notEnd))
        view.drag(900f, 100f)
        assertEquals(1, controller.loads)

        // end in both directions: neither of the two pulls below reaches the controller, so both
        // counts stay at 1.
        view.onChanged(LoadStates(LoadState.NotLoadingState.end, LoadState.NotLoadingState.end))
        view.drag(100f, 900f)
        view.drag(900f, 100f)
        assertEquals(1, controller.refreshes)
        assertEquals(1, controller.loads)
    }
}
