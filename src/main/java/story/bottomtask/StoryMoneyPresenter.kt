package story.bottomtask

import cn.zenrevik.tingshu.sv.business.root.bottombar.money.MoneyBottomBarPresenter
import cn.zenrevik.tingshu.sv.common.app.SvFragment
import cn.zenrevik.tingshu.sv.component.service.money.MoneyBottomBarScene
import moneytask.HangingCornerHost

/**
 * The money bottom bar in the story scene; the story reading task is its host.
 */
class StoryMoneyPresenter(fragment: SvFragment, hangingCornerHost: HangingCornerHost?) :
    MoneyBottomBarPresenter(fragment, MoneyBottomBarScene.Story, hangingCornerHost) {
    init {
        tag = "StoryMoneyPresenter"
    }
}
