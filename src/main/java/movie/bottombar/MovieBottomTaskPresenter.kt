/*
 * Builds the money bottom bar presenter for the Movie scene, passing the fragment and optional
 * hanging-corner host through unchanged, and sets its tag on construction.
 */
package movie.bottombar

import cn.zenrevik.tingshu.sv.business.root.bottombar.money.MoneyBottomBarPresenter
import cn.zenrevik.tingshu.sv.common.app.SvFragment
import cn.zenrevik.tingshu.sv.component.service.money.MoneyBottomBarScene
import moneytask.HangingCornerHost

class MovieBottomTaskPresenter(fragment: SvFragment, hangingCornerHost: HangingCornerHost?) :
    MoneyBottomBarPresenter(
        fragment,
        MoneyBottomBarScene.Movie,
        hangingCornerHost
    ) {
    init {
        tag = "MovieBottomTaskPresenter"
    }
}
