/*
 * Extension that pushes a RenderState to this RenderView through MoviePresenter.updateView. If a
 * set SwordSwitches bit routes the call to SwordProxy and the proxy reports it supported, it
 * returns without updating anything.
 */
package cn.zenrevik.tingshu.sv.business.movie.core.data

import app.listing.RenderState
import app.movie.presenter.MoviePresenter
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import app.listing.RenderView

suspend fun RenderView.updateMovieViewState(movieState: RenderState<RenderView>) {
    val switches1 = SwordSwitches.switches1
    val suppier = if (switches1 != null && (switches1[203].toInt() shr 6 and 1) > 0) SwordProxy.proxyOneArg(
        Unit,
        this,
        1631
    ) else null
    if (suppier != null && suppier.isSupported) {
        return
    }
    MoviePresenter.updateView(movieState, this)
}
