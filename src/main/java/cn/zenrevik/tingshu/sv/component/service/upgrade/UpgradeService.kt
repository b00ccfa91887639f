/*
 * Defines the upgrade service contract: check for an upgrade, show the upgrade dialog for an
 * optional Activity, and reset upgrade state. getService resolves the implementation in two steps.
 * When bit 3 of switches1[831] is set and the proxy supports the call, the proxy's result is
 * returned. Otherwise the /business_upgrade/upgrade/service route is navigated and the result is
 * cast.
 */
package cn.zenrevik.tingshu.sv.component.service.upgrade

import android.app.Activity

import com.alibaba.android.arouter.facade.template.IProvider
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

import router.Router

/**
 * 更新服务入口
 */
interface UpgradeService : IProvider {

    /**拿到更新服务*/
    companion object{
        fun getService():UpgradeService{//通过路由获取服务实例
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[831].toInt() shr 3 and 1) > 0) {
                val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 6652)
                if (result.isSupported) {
                    return result.result as UpgradeService
                }
            }
            val upgradeService = Router.getInstance().build("/business_upgrade/upgrade/service").navigation()
            // This cast throws rather than returning null when navigation yields no
            // UpgradeService.
            return upgradeService as UpgradeService
        }
    }

    fun checkUpgrade(activity: Activity?)

    fun showUpgradeDialog(activity: Activity?)

    /** Closes the upgrade and download dialogs and stops a running download. */
    fun resetUpgradeState()
}
