/*
 * Routed debug screen that inflates the upgrade demo layout through view binding and shows it; no
 * listeners or other logic are attached in this class.
 */
package cn.zenrevik.tingshu.sv.business.debug.component.upgrade

import android.os.Bundle

import cn.zenrevik.tingshu.sv.business.debug.databinding.DemoUpgradeLayoutBinding

import com.alibaba.android.arouter.facade.annotation.Route
import com.lordaren.modular.component.framework.ui.BaseActivity

@Route(path = DemoUpgradeActivity.PATH)
class DemoUpgradeActivity:BaseActivity() {
    /**
     * Set in onCreate before the view is shown; reading it earlier throws.
     */
    lateinit var binding:DemoUpgradeLayoutBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DemoUpgradeLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    companion object{
        const val PATH = "/business_debug/upgrade"
    }
}
