/*
 * Shows an embedded Evvivo view in the money root tab and keeps it in step with the current
 * bottom-bar task. The page URL is built from a fixed base plus the bottom-bar text as a task id.
 * It is handed to EvvivoService in onCreate and again to a view helper that onViewCreated builds
 * and loads. A local broadcast receiver, alive from onCreate to onDestroy, reloads the view after
 * an account switch. When the money tab is selected, it refreshes the bottom bar, pushes the task
 * id into the view and asks the story and novel task services to update. Activity and permission
 * results are passed on to the helper once it exists.
 */
package cn.zenrevik.tingshu.sv.business.money

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import appresources.DimenIds
import cn.zenrevik.tingshu.sv.component.service.evvivo.EvvivoService
import cn.zenrevik.tingshu.sv.component.service.money.MoneyBottomBarService
import cn.zenrevik.tingshu.sv.component.service.root.RootTab
import cn.zenrevik.tingshu.sv.component.service.task.novel.NovelMoneyTaskService
import cn.zenrevik.tingshu.sv.component.service.task.story.StoryMoneyTaskService
import cn.zenrevik.tingshu.sv.component.ui.app.main.MainRootSubFragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.tencent.component.utils.LogUtil
import com.tencent.mtt.hippy.common.HippyMap
import app.core.AppContextHolder2
import app.garlerio.EvvivoViewLoaderConfig
import app.resources4.LayoutIds
import app.resources4.ViewIds

@Route(path = "/welvetec/main")
class MoneyFragment : MainRootSubFragment() {
    private var evvivoViewHelper: EvvivoService.EvvivoViewHelper? = null
    /**
     * The base already carries a query string, so getFinalUrl appends the task id with an
     * ampersand rather than a question mark.
     */
    private var defaultUrl = "https://kg.qq.com?evvivo=vMission&useLocal=1"
    override fun getPageName() = "money"

    /**
     * Registered in onCreate and unregistered in onDestroy, so it outlives the view. Broadcasts
     * can arrive before onViewCreated, while evvivoViewHelper is still null, and the safe calls
     * then do nothing.
     */
    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (action == "action_switch_success") {
                evvivoViewHelper?.loadEvvivoView("AccountSwitchReload")
                LogUtil.g("MoneyFragment", "[${fragmentTag}]BroadcastReceiver receive ACTION_SWITCH_SUCCESS")
            } else if (action == "action_root_tab_index_changed") {
                // A missing extra yields -1, which never matches the money tab check below.
                val index = intent.getIntExtra("action_current_root_tab_index", -1)
                LogUtil.g("MoneyFragment", "[${fragmentTag}]BroadcastReceiver receive ACTION_MONEY_TAB_CLICK, index = $index")
                // Index 1 is the money tab
                if (index == 1) {
                    // The bottom bar is refreshed before its text is read on the next line, so the
                    // view receives the text as it stands after this call.
                    MoneyBottomBarService.getService().refreshBottomBar()
                    onTaskIdChange(MoneyBottomBarService.getService().getBottomBarText())
                    StoryMoneyTaskService.getService().updateMoneyTask()
                    NovelMoneyTaskService.get().updateMoneyTask()
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onTabShown() {
    }

    override fun getRootTab() = RootTab.MONEY

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Super runs first, then the helper gets the same result, if it has been created.
        evvivoViewHelper?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        evvivoViewHelper?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The URL is fixed here at creation; later task changes reach the view through
        // onTaskIdChange instead of rebuilding the URL.
        EvvivoService.getEvvivoService().setEvvivoUrl(getFinalUrl())
        registerBroadcastReceiver()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val evvivoContainer: ViewGroup = view.findViewById(ViewIds.fragment_evvivo_container)
        // The helper is bound to the view lifecycle while the field itself outlives the view, so a
        // later onViewCreated replaces it with a new helper.
        evvivoViewHelper = EvvivoService.getEvvivoService().createEvvivoViewHelper(
            requireContext(),
            evvivoContainer,
            viewLifecycleOwner,
            EvvivoViewLoaderConfig(getFinalUrl(), null)
        )
        evvivoViewHelper?.loadEvvivoView("onViewCreated", false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Inflated with attachToRoot false, leaving the fragment manager to attach the view to the
        // container.
        val view = LayoutInflater.from(context)
            .inflate(LayoutIds.fragment_evvivo_instance, container, false)
        // Leave room for the main bottom bar
        view.setPadding(
            0, 0, 0,
            view.resources.getDimensionPixelOffset(DimenIds.app_bottom_bar_main_height)
        )
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterBroadcastReceiver()
    }

    private fun getFinalUrl(): String {
        val currentTaskId = MoneyBottomBarService.getService().getBottomBarText()
        LogUtil.g("MoneyFragment", "getFinalUrl: currentTaskId = $currentTaskId")
        // Example: text "" or "  " gives the base URL unchanged, while text "t42" gives the base
        // URL followed by "&taskid=t42".
        return if (currentTaskId.isBlank()) {
            defaultUrl
        } else {
            "$defaultUrl&taskid=$currentTaskId"
        }
    }

    private fun registerBroadcastReceiver() {
        val intentFilter = IntentFilter("action_switch_success").apply {
            addAction("action_root_tab_index_changed")
        }
        // The application context is used for both register and unregister, so both calls reach
        // the same LocalBroadcastManager instance.
        LocalBroadcastManager.getInstance(AppContextHolder2.getAppContext())
            .registerReceiver(broadcastReceiver, intentFilter)
    }

    private fun unregisterBroadcastReceiver() {
        LocalBroadcastManager.getInstance(AppContextHolder2.getAppContext())
            .unregisterReceiver(broadcastReceiver)
    }

    private fun onTaskIdChange(taskId: String) {
        LogUtil.g("MoneyFragment", "onTaskIdChange: taskId = $taskId")
        val params = HippyMap().apply {
            pushString("taskId", taskId)
        }
        // The task id goes to the view as a "notifyCurTask" update under the key "taskId", and
        // nothing is sent while the helper is null.
        evvivoViewHelper?.updateEvvivoData("notifyCurTask", params)
    }

    companion object
}
