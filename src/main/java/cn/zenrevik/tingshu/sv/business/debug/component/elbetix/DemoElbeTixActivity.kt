/*
 * Debug screen reached through its route: it prepares the app context and a demo environment, then
 * hands off to the library's debug activity and closes itself.
 */
package cn.zenrevik.tingshu.sv.business.debug.component.elbetix

import android.content.Intent
import android.os.Bundle

import app.core.AppContextHolder2
import cn.zenrevik.tingshu.sv.component.service.ad.router.AdBusinessService

import com.alibaba.android.arouter.facade.annotation.Route
import com.lordaren.lib_elbetix_core.LibElbeTixEnv
import com.lordaren.lib_elbetix_core.debug.ElbeTixDebugActivity
import com.lordaren.modular.component.framework.ui.BaseActivity

@Route(path = DemoElbeTixActivity.PATH)
class DemoElbeTixActivity : BaseActivity() {
    private val webClassProvider by lazy {
        createWebClassProvider()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppContextHolder2.init()
        DemoElbeTixEnv()
        startActivity(Intent(this, ElbeTixDebugActivity::class.java))
        // Finishing right after the start takes this screen off the back stack, so going back from
        // the debug activity returns to whatever opened this route.
        finish()
    }

    companion object {
        const val PATH = "/business_debug/elbetix"

        /**
         * Asks the ad business service found by its route; only evaluated on the first read of
         * webClassProvider.
         */
        private fun createWebClassProvider(): LibElbeTixEnv.IWebClassProvider? {
            return AdBusinessService.adBusinessService.getWebClassProvider()
        }
    }
}
