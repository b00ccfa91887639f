/*
 * Declares a router-resolved service that shows a hanging corner inside a fragment.
 */
package cn.zenrevik.tingshu.sv.component.service.hangingcorner

import androidx.fragment.app.Fragment

import com.alibaba.android.arouter.facade.template.IProvider

import router.Router

interface MoneyHangingCornerService : IProvider {
    companion object {
        fun getMoneyHangingCornerService(): MoneyHangingCornerService {
            return Router.getInstance().build("/welvetec/hanging_corner/service").navigation() as MoneyHangingCornerService
        }
    }

    /**
     * The scene value selects which HangingCornerScene the corner is shown for.
     */
    fun showHangingCorner(fragment: Fragment,scene: HangingCornerScene)

}
