/*
 * Pairs a view with an exposure type and a MovieModel callback, which defaults to a no-op;
 * toString shows only the view's hash.
 */
package app.movie.event

import android.view.View
import cn.zenrevik.tingshu.sv.business.movie.core.data.MovieModel
import view.exposure.ExposeType

class MovieExposeEvent(
    val mView: View,
    val mExposeType: ExposeType = ExposeType.defaultType(),
    val mObserver: (MovieModel) -> Unit = {

    }
) {
    override fun toString(): String {
        return "MovieExposeEvent[${mView.hashCode()}]"
    }
}
