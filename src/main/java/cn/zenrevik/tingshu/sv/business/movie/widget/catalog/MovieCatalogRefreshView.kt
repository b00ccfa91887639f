/*
 * A refresh container for the catalog list that also observes load states and turns header and
 * footer refresh on or off to match the refresh state. It starts with both enabled and pads the
 * list vertically.
 */
package cn.zenrevik.tingshu.sv.business.movie.widget.catalog

import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.Observer
import com.lordaren.modular.common.base.util.DensityUtil
import kk.design.widget.refresh.mate.MateRefreshView
import app.listing.LoadState
import app.listing.LoadStates

class MovieCatalogRefreshView(context: Context, attrs: AttributeSet?) :
    MateRefreshView(context, attrs),
    Observer<LoadStates> {

    init {
        setHeaderRefreshEnable(true)
        setFooterRefreshEnable(true)
        recyclerView.run {
            // The list gets 12 dp of padding at the top and 100 dp at the bottom; turning
            // clipToPadding off lets items scroll through the padding instead of being cut off at
            // it.
            setPadding(0, DensityUtil.dpToPx(12), 0, DensityUtil.dpToPx(100))
            clipToPadding = false
        }
    }

    // Refresh and load-more are turned off once the refresh is no longer loading
    override fun onChanged(states: LoadStates) {
        // Any refresh state other than NotLoadingState turns both back on.
        if (states.refresh is LoadState.NotLoadingState) {
            setFooterRefreshEnable(false)
            setHeaderRefreshEnable(false)
        } else {
            setHeaderRefreshEnable(true)
            setFooterRefreshEnable(true)
        }
    }

}
