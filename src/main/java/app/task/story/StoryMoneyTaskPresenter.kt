package app.task.story

import androidx.fragment.app.Fragment
import cn.zenrevik.tingshu.sv.business.money.hangingcorner.MoneyTaskPresenter
import cn.zenrevik.tingshu.sv.component.service.hangingcorner.HangingCornerScene
import moneytask.HangingCornerHost

/**
 * The hanging corner presenter of the story reader; the story money task service is its
 * money-task bridge.
 */
class StoryMoneyTaskPresenter(
    fragment: Fragment,
    scene: HangingCornerScene,
    moneyTaskBridge: HangingCornerHost
) : MoneyTaskPresenter(fragment, scene, moneyTaskBridge)
