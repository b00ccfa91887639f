/*
 * Binds the money bottom bar to the Novel scene and passes the fragment and the optional
 * hanging-corner host straight to MoneyBottomBarPresenter.
 */
package novel.bottomtask

import cn.zenrevik.tingshu.sv.business.root.bottombar.money.MoneyBottomBarPresenter
import cn.zenrevik.tingshu.sv.common.app.SvFragment
import cn.zenrevik.tingshu.sv.component.service.money.MoneyBottomBarScene
import moneytask.HangingCornerHost

/**
 * 小说场景底部任务条 Presenter，继承 [MoneyBottomBarPresenter]，
 * 使用场景 [MoneyBottomBarScene.Novel]。
 */
class NovelBottomTaskPresenter(
    fragment: SvFragment,
    hangingCornerHost: HangingCornerHost?,
) : MoneyBottomBarPresenter(
    fragment = fragment,
    scene = MoneyBottomBarScene.Novel,
    hangingCornerHost = hangingCornerHost,
) {

    init {
        // This runs after the parent constructor, so it replaces any tag the parent set.
        tag = "NovelBottomTaskPresenter"
    }
}
