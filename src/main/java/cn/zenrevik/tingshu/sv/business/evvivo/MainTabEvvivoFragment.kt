/*
 * Hosts an Evvivo view inside a main-tab page and keeps it fed with app events. onCreate reads the
 * URL, paddings and tab index from the arguments, hands the URL to EvvivoService early, and
 * registers a local broadcast receiver. onViewCreated builds an EvvivoViewHelper on the container
 * and loads the view. That helper is the shared channel used by resume-time tab notifications, the
 * broadcast receiver and activity results. Every path goes through a null-safe call, so nothing is
 * sent before the helper exists or after onDestroy clears it.
 */
package cn.zenrevik.tingshu.sv.business.evvivo

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.core.AppContextHolder2
import app.garlerio.EvvivoViewLoaderConfig
import cn.zenrevik.tingshu.sv.common.app.SvFragment
import cn.zenrevik.tingshu.sv.component.service.evvivo.EvvivoService
import cn.zenrevik.tingshu.sv.component.service.evvivo.EvvivoService.EvvivoViewHelper
import cn.zenrevik.tingshu.sv.component.service.home.HomeTabController
import com.alibaba.android.arouter.facade.annotation.Route
import com.tencent.component.utils.LogUtil
import com.tencent.mtt.hippy.common.HippyMap
import zenrodor.R

@Route(path = "/evvivoModule/maintab/fragment")
class MainTabEvvivoFragment : SvFragment() {
    /** 宿主的 containerView */
    private var containerView: ViewGroup? = null

    /** Evvivo 容器的上下内边距 */
    private var paddingTop: Int = 0
    private var paddingBottom: Int = 0

    /** [EvvivoViewHelper] */
    private var evvivoHelper: EvvivoViewHelper? = null

    /** 加载 Evvivo View 的 URL */
    private var jumpUrl: String = ""

    /** 本 Fragment 实例的 SAVE_KEY_INDEX */
    private var saveKeyIndex = -1

    /**
     * saveKeyIndex stays -1 until onCreate reads the arguments, so a call before then yields
     * "main_tab_-1".
     */
    override fun getPageName() = "main_tab_$saveKeyIndex"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.g(TAG, "onCreate" + hashCode())
        // This must run before preloadEvvivo, which passes jumpUrl to the service; in the other
        // order the service would receive the empty default.
        jumpUrl = arguments?.getString("jumpUrl") ?: jumpUrl
        preloadEvvivo()
        // A null arguments bundle or a missing key keeps the current value, so the padding
        // defaults to 0.
        paddingTop = arguments?.getInt("PADDING_TOP", paddingTop) ?: paddingTop
        paddingBottom = arguments?.getInt("PADDING_BOTTOM", paddingBottom) ?: paddingBottom
        saveKeyIndex = arguments?.getInt("SAVE_KEY_INDEX", saveKeyIndex) ?: saveKeyIndex
        registerReceiver3()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return LayoutInflater.from(context).inflate(R.layout.fragment_evvivo_instance, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LogUtil.g(TAG, "onViewCreated" + hashCode())
        containerView = view.findViewById(R.id.fragment_evvivo_container)

        // If the layout has no such container, no helper is created, and every later helper call
        // quietly does nothing.
        if (containerView == null) {
            return
        }

        // Only vertical padding is applied; left and right are forced to 0.
        containerView?.setPadding(0, paddingTop, 0, paddingBottom)


        // A new helper is created each time the view is created, replacing the previous reference.
        // It is bound to the view lifecycle, not the fragment lifecycle.
        EvvivoService.getEvvivoService().createEvvivoViewHelper(
            context = requireContext(), viewRoot = containerView,
            lifecycle = viewLifecycleOwner, evvivoViewLoaderConfig = EvvivoViewLoaderConfig(
                evvivoUrl = jumpUrl,
                iWebView = null,
                timeoutHandler = null,
                /** 处理 native 的返回事件 */
                backPressedHandler = this@MainTabEvvivoFragment::handleBackPress,
                firstVisibleLoading = true
            )
        ).let {
            evvivoHelper = it
            // The tag "onViewCreated" and showLoading = false are passed for this first load,
            // while the config asks for firstVisibleLoading.
            evvivoHelper?.loadEvvivoView(evvivoJumpUrl = "onViewCreated", showLoading = false)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        evvivoHelper = null
        // The receiver is registered in onCreate and removed here. It therefore outlives the view,
        // and every use of evvivoHelper inside it is null-guarded.
        unregisterReceiver3()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The helper sees the result before the superclass does.
        evvivoHelper?.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed(): Boolean {
        // With no helper, because the view was never set up or the fragment was destroyed, this
        // returns true.
        return evvivoHelper?.isEvvivoLoaded() ?: true
    }


    private fun preloadEvvivo() {
        EvvivoService.getEvvivoService().setEvvivoUrl(jumpUrl)
    }

    override fun onResume() {
        super.onResume()
        // Both sends are posted to the same container, so the fromPage message is queued ahead of
        // the sub-tab message.
        dispatchFromPage()
        dispatchSelectSubTab()
    }

    override fun onPause() {
        super.onPause()
    }

    /**  处理 native 的返回事件 */
    fun handleBackPress() {
        finish()
    }

    //******************************************************************************************************************
    // region  |  分发页面通知消息
    //******************************************************************************************************************

    private fun dispatchFromPage() {
        val containerView = containerView ?: return
        // Nothing is sent until the fragment is resumed and the Evvivo view has been added to the
        // container. Returning here also skips takeTabIcon, so the controller is not queried for
        // this index.
        if (isResumed.not() || containerView.childCount == 0) {
            return
        }
        val fromPage = HomeTabController.INSTANCE.takeTabIcon(saveKeyIndex)
        // The helper is read when the posted block runs, so if it was cleared in the meantime
        // nothing is sent.
        containerView.post {
            sendFromPage(this, fromPage)
        }
    }

    private fun dispatchSelectSubTab() {
        val containerView = containerView ?: return
        if (isResumed.not() || containerView.childCount == 0) {
            return
        }
        val subTab = HomeTabController.INSTANCE.takeTabName(saveKeyIndex)
        // A null or blank sub tab sends nothing, unlike fromPage, which is sent even when null.
        if (subTab.isNullOrBlank()) return
        containerView.post {
            sendSelectSubTab(this, subTab)
        }
    }

    private fun sendFromPage(fragment: MainTabEvvivoFragment, fromPage: String?) {
        LogUtil.g(TAG, "[${fragment.getFragmentTag2()}]tryConsumeFromPage: fromPage=${fromPage}")
        val data = HippyMap()
        // A null fromPage is sent as an empty string rather than omitted.
        data.pushString("fromPage", fromPage ?: "")
        fragment.evvivoHelper?.updateEvvivoData("notifyEvvivoFromPage", data)
    }

    private fun sendSelectSubTab(fragment: MainTabEvvivoFragment, subTab: String?) {
        LogUtil.g(TAG, "[${fragment.getFragmentTag2()}]tryConsumeSelectSubTab: sendEvent, subTab=${subTab}")

        val data = HippyMap()
        data.pushString("subTabId", subTab)
        fragment.evvivoHelper?.updateEvvivoData("notifyEvvivoSelectTab", data)
    }

    // endregion

    //******************************************************************************************************************
    // region  |  播放进度相关
    //******************************************************************************************************************

    private val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Only the two actions added in registerReceiver3 reach here; any other action is
            // ignored.
            when (intent.action) {
                "action_switch_success" -> {
                    LogUtil.g(TAG, "[${getFragmentTag2()}]BroadcastReceiver receive ACTION_SWITCH_SUCCESS")
                    // Reloads the Evvivo view after an account switch, without passing isForce.
                    evvivoHelper?.loadEvvivoView("AccountSwitchReload")
                }
                "action_play_progress" -> syncPlayProgress(intent)
            }
        }
    }

    private fun registerReceiver3() {
        val filter = IntentFilter("action_switch_success")
        filter.addAction("action_play_progress")
        // The application context is used, so registering here and unregistering in
        // unregisterReceiver3 go through the same process-wide manager.
        LocalBroadcastManager.getInstance(AppContextHolder2.getContext()).registerReceiver(receiver, filter)
    }

    private fun unregisterReceiver3() {
        LocalBroadcastManager.getInstance(AppContextHolder2.getContext()).unregisterReceiver(receiver)
    }

    /** 播放进度 */
    private fun syncPlayProgress(intent: Intent) {
        // Missing extras become -1 for the ids and 0 for the position. The ids are sent as
        // strings, so album 123 becomes "123" and a missing one becomes "-1".
        val albumId = intent.getLongExtra("key_album_id", -1L)
        val videoId = intent.getLongExtra("key_video_id", -1L)
        val position = intent.getIntExtra("key_video_position", 0)
        val data = HippyMap()
        data.pushString("albumId", albumId.toString())
        data.pushString("videoId", videoId.toString())
        data.pushInt("position", position)
        // The log tag is a literal that matches TAG.
        LogUtil.g(
            "MainTabEvvivoFragment", "[${getFragmentTag2()}]notifyEvvivoPlayProgress: albumId=${albumId}, videoId=${videoId}, position=${position}"
        )
        evvivoHelper?.updateEvvivoData("syncPlayProgress", data)
    }

    // endregion

    private fun getFragmentTag2(): String {
        // Combines the fragment tag with the tab index, for example tag "home" and index 2 give
        // "home-2", to tell apart log lines from several tab instances.
        return "${fragmentTag}-${saveKeyIndex}"
    }

    companion object {
        private const val TAG = "MainTabEvvivoFragment"
    }
}
