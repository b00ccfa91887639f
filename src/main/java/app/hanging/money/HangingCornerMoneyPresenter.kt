/*
 * Specializes MoneyTaskPresenter for the hanging corner by passing the fragment, scene and host
 * bridge straight to it and adding no behavior of its own.
 */
package app.hanging.money

import androidx.fragment.app.Fragment
import moneytask.HangingCornerHost
import cn.zenrevik.tingshu.sv.business.money.hangingcorner.MoneyTaskPresenter
import cn.zenrevik.tingshu.sv.component.service.hangingcorner.HangingCornerScene

class HangingCornerMoneyPresenter(
    fragment: Fragment,
    scene: HangingCornerScene,
    moneyTaskBridge: HangingCornerHost
) : MoneyTaskPresenter(fragment, scene, moneyTaskBridge) {

}
