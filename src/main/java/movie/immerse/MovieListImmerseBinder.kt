/*
 * Binds a MovieListPlayImmerseLayout to a MovieListContainerPresenter so that each change of the
 * layout's immerse state is written to the presenter's state snapshot as its muted flag. bind runs
 * the base binding and then registers the listener. Both bind and the static dispatch step first
 * ask a runtime switch and proxy whether to handle the call, and return early when the proxy does.
 */
package movie.immerse

import app.movie.bridge2.MovieListPresenter
import app.movie.host.PresenterHost
import cn.zenrevik.tingshu.sv.business.movie.core.MovieListFragment
import cn.zenrevik.tingshu.sv.business.movie.scene.container.MovieListContainerPresenter
import cn.zenrevik.tingshu.sv.business.movie.widget.play_immerse.MovieListPlayImmerseLayout
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class MovieListImmerseBinder (private val mImmerseView: MovieListPlayImmerseLayout) : PresenterHost.BaseViewBinder<MovieListContainerPresenter>() {
    override fun bind(
        fragment: MovieListFragment<out MovieListPresenter>,
        presenter: MovieListContainerPresenter
    ) {
        // when the switch bit is set and the proxy handles the call, skip the default binding
        if (SwordSwitches.switches1 != null && SwordSwitches.switches1!![254].toInt() shr 5 and 0x1 > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf(
                fragment,
                presenter
            ), this, 2038).isSupported
        ) {
            return
        }
        // The base binding runs before the listener is set; when the proxy branch above returns,
        // neither step happens.
        super.bind(fragment, presenter)
        // Each callback passes the flag through unchanged, e.g. entering immerse mode (true) leads
        // to setMuted(true).
        mImmerseView.setImmerseStateChangedListener { isImmerseMode ->
            dispatchImmerseState(presenter, isImmerseMode)
        }
    }

    companion object {
        /**
         * Static, so the proxy call below passes null instead of a receiver, with the flag boxed
         * into the argument array.
         */
        private fun dispatchImmerseState(presenter: MovieListContainerPresenter, z: Boolean) {
            if (SwordSwitches.switches1 != null && SwordSwitches.switches1!![255].toInt() shr 4 and 0x1 > 0) {
                val proxyMoreArgs = SwordProxy.proxyMoreArgs(
                    arrayOf(presenter, java.lang.Boolean.valueOf(z)),
                    null as Any?,
                    2045
                )
                if (proxyMoreArgs.isSupported) {
                    return
                }
            }
            // Reached when switches1 is null, the bit is clear, or the proxy does not support the
            // call.
            presenter.getStateSnapshot().setMuted(z)
        }
    }
}
