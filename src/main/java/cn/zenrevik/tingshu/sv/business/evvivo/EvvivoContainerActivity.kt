/*
 * Hosts an Evvivo page full-screen behind the "/evvivoModule/container" route. onCreate injects
 * the jumpUrl extra, asks EvvivoService for a view helper bound to evvivoContainer, and loads the
 * page at once. The HostPage from createActionHandler is the bridge side: it reloads on
 * "evvivoReload", finishes on back, and hands other actions to HostPageDefaults. A local
 * "action_switch_success" broadcast reloads the page, and activity and permission results reach
 * the helper until onDestroy clears it.
 */
package cn.zenrevik.tingshu.sv.business.evvivo

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.core.AppContextHolder2
import app.webbridge2.BridgeRequest
import app.webbridge2.HostPage
import app.webbridge2.HostPageDefaults
import cn.zenrevik.tingshu.sv.business.evvivo.databinding.EvvivoContainerLayoutBinding
import cn.zenrevik.tingshu.sv.component.service.evvivo.EvvivoService
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.tencent.component.utils.LogUtil
import com.lordaren.modular.component.framework.ui.BaseActivity
import org.json.JSONObject
import router.Router
import app.garlerio.EvvivoViewLoaderConfig

/**
 * @Desc: 描述：Evvivo Activity 容器
 */
@Route(path = "/evvivoModule/container")
class EvvivoContainerActivity : BaseActivity() {

    private lateinit var binding: EvvivoContainerLayoutBinding

    /**
     * Filled from the intent's "jumpUrl" extra by the Router inject call in onCreate; also what
     * currentUrl reports to the bridge.
     */
    @Autowired(name = "jumpUrl")
    lateinit var evvivoUrl: String

    var forbidSlip = false
    /**
     * Null before onCreate and after onDestroy; every use goes through ?. so late callbacks do
     * nothing.
     */
    private var viewHelper: EvvivoService.EvvivoViewHelper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate with zero animation ids, so the activity opens with no
        // transition.
        overridePendingTransition(0, 0)
        super.onCreate(savedInstanceState)
        binding = EvvivoContainerLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setStatusBarLightMode(true)
        // Must run before the helper is built. The config below reads evvivoUrl, which stays
        // uninitialized and throws on access if the intent carries no "jumpUrl" string.
        Router.getInstance().inject(this)
        viewHelper = EvvivoService.getEvvivoService().createEvvivoViewHelper(
            this,
            binding.evvivoContainer,
            this,
            EvvivoViewLoaderConfig(
                evvivoUrl,
                { createActionHandler() },
                null,
                { handleBackPress() },
                true)
        )
        // First load; the evvivoReload bridge action reuses this same tag and forced refresh.
        viewHelper?.loadEvvivoView("activity_create", true)
        // Registered only after viewHelper exists, so no switch broadcast can arrive before there
        // is a helper to reload.
        registerReceiver2()
    }

    private fun registerReceiver2() {
        val intentFilter = IntentFilter().apply {
            addAction(ACTION_SWITCH_SUCCESS)
        }
        // Uses the in-process LocalBroadcastManager; unregisterReceiver2 must remove it through
        // this same manager.
        LocalBroadcastManager.getInstance(AppContextHolder2.getAppContext())
            .registerReceiver(mBroadcastReceiver, intentFilter)
    }

    /**
     * Initialized in the constructor, so it is already set when onCreate calls registerReceiver2,
     * even though it is declared below that method.
     */
    private val mBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when(intent.action) {
                // 切换成功后刷新
                ACTION_SWITCH_SUCCESS -> {
                    LogUtil.l(TAG, "BroadcastReceiver[] receive ACTION_SWITCH_SUCCESS")
                    viewHelper?.loadEvvivoView("ACTION_SWITCH_SUCCESS", true)
                }
            }
        }
    }

    private fun unregisterReceiver2() {
        LocalBroadcastManager.getInstance(AppContextHolder2.getAppContext())
            .unregisterReceiver(mBroadcastReceiver)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // From here on, the ?. calls on the helper do nothing.
        viewHelper = null
        unregisterReceiver2()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        viewHelper?.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        viewHelper?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Passed to the loader config as its back handler; closes the activity.
     */
    private fun handleBackPress() {
        finish()
    }

    /**
     * Each call builds a new HostPage; the config receives it through a lambda, so the helper
     * decides when one is made.
     */
    private fun createActionHandler(): HostPage = object : HostPage {

        override fun onBridgeInit() {}

        override fun getContext(): Context = this@EvvivoContainerActivity

        override fun finish() {
            this@EvvivoContainerActivity.finish()
        }

        override fun callback(obj: JSONObject?) {}

        override fun handleAction(request: BridgeRequest<*, *>?): Boolean {
            // A null request has a null name and falls through to the defaults.
            if (request?.name == "evvivoReload") {
                viewHelper?.loadEvvivoView("activity_create", true)
                return true
            }
            return HostPageDefaults.handleAction(this, request)
        }

        override fun currentUrl(): String = evvivoUrl

        override fun onExtendModelAdd() {
            HostPageDefaults.onExtendModelAdd(this)
        }

        override fun getPlatform(): Int {
            return HostPageDefaults.getPlatform(this)
        }

        override fun sendEvent(eventName: String?, params: String?): Boolean = false

        override fun callback(key: String?, value: String?) {}

        // Always consumes back by finishing; returning true tells the caller it was handled.
        override fun dealOnBackPressedReal() : Boolean {
            finish()
            return true
        }

        override fun setForbidSlip(forbid: Boolean) {
            this@EvvivoContainerActivity.forbidSlip = forbid
        }

        override fun getBaseFragment(): Fragment? = null

        override fun getKeyboardView() = null

        override fun attachKeyboardFragment(fragment: Fragment?) {}

        override fun setWindow(p0: String?, p1: String?, p2: String?) {}

    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    companion object {

        private const val TAG = "EvvivoContainerActivity"

        private const val ACTION_SWITCH_SUCCESS = "action_switch_success"

    }

}
