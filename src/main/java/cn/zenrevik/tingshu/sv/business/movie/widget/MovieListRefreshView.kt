/*
 * Pull-to-refresh container around a ViewPager2 that observes paging load states. It shows the
 * header and footer spinners only while the pager has items. It turns each direction off once its
 * source reports the end. While any load is running it arms a ten-second timeout that
 * force-finishes refreshing.
 */
package cn.zenrevik.tingshu.sv.business.movie.widget

import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.Observer
import androidx.viewpager2.widget.ViewPager2
import app.listing.LoadState
import app.listing.LoadStates
import com.tencent.component.utils.LogUtil
import kk.design.widget.refresh.mate.MateRefreshView

class MovieListRefreshView(context: Context, attrs: AttributeSet?) : MateRefreshView(context, attrs), Observer<LoadStates> {

    companion object {
        private const val TAG = "MovieListRefreshView"
    }

    init {
        setFooterRefreshDisableAutoHide(true)
    }

    // Ends the refresh indicators when loading takes too long
    private val timeoutTask = Runnable {
        LogUtil.info(TAG, "onTimeout")
        finishRefresh()
    }

    /**
     * Casts on every access, so it throws if the wrapped target view is not a ViewPager2.
     */
    val viewPager: ViewPager2
        get() {
            return targetView as ViewPager2
        }

    override fun onChanged(states: LoadStates) {
        LogUtil.info(TAG, "onChanged: $states")

        val itemCount = viewPager.adapter?.itemCount ?: 0
        // With no items the spinners stay hidden whatever the load state, so an empty pager never
        // shows a refresh indicator.
        if (itemCount == 0) {
            setHeaderRefreshing(false)
            setFooterRefreshing(false)
        } else {
            setHeaderRefreshing(states.refresh is LoadState.LoadingState)
            setFooterRefreshing(states.append is LoadState.LoadingState)
        }

        // These are compared against the end state only, so error and other non-loading states
        // keep pulling enabled.
        setHeaderRefreshEnable(states.refresh != LoadState.NotLoadingState.end)
        setFooterRefreshEnable(states.append != LoadState.NotLoadingState.end)

        // Any pending timeout is cancelled first, so each state change restarts the ten-second
        // window instead of stacking callbacks.
        removeCallbacks(timeoutTask)
        if (states.isLoading()) {
            postDelayed(timeoutTask, 10_000)
        }
    }

}
