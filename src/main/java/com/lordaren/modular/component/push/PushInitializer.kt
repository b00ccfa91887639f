/*
 * Startup task that sets up push when given a PushService. execute stores that service in
 * PushEnvHolder, which every later read depends on. It then configures TMEMatrix through
 * initPushSdk and initMatrix, and finally re-registers a local broadcast receiver. That receiver
 * treats an action matching one of the env's tags as a config update. An action equal to the env's
 * token string triggers a logout of the uid carried in the intent.
 */
package com.lordaren.modular.component.push

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.dispatch.Task2
import app.runtime.LifecycleDispatcher
import app.startup2.AppConfig
import com.tencent.component.utils.LogUtil
import com.lordaren.initializer.annotation.Init
import com.lordaren.initializer.base.TaskMode
import com.lordaren.push.base.wns.WnsPushTransferAgent
import com.lordaren.push.matrix.TMEMatrix
import alvozo.FenceTagTool
import push.PushEnvHolder
import push.PushService
import wns.client.WnsNetwork

@Init(id = "component-push")
class PushInitializer : Task2<PushService>() {

    /**
     * Tags and token are read from PushEnvHolder on every delivery, so they reflect the env that
     * execute stored most recently.
     */
    private val broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            // A blank action returns here, so the "" fallback for a missing token can never match.
            if (action == null || action.isBlank()) {
                return
            }
            val tags: List<String> = PushEnvHolder.getPushEnv()?.getTags() ?: emptyList()

            val pushToken: String = PushEnvHolder.getPushEnv()?.getToken() ?: ""

            // 更新配置
            if (tags.contains(action)) {
                LogUtil.g(TAG, "BroadcastReceiver onReceive: action = $action")
                // Without a config, neither updateConfig nor the label refresh runs.
                val config = getTMEMatrixConfig() ?: return

                LogUtil.g(TAG, "BroadcastReceiver onReceive: TMEMatrix updateConfig")
                TMEMatrix.updateConfig(config)
                FenceTagTool.requestAndRefreshLabel()

            }
            // 登出
            else if (action == pushToken) {
                // Any extra type is turned into text; if "logout_uid" is absent, logoutUid is
                // null.
                val logoutUid = intent.extras?.get("logout_uid")?.toString()
                LogUtil.g(TAG, "BroadcastReceiver onReceive: logout, logoutUid = $logoutUid")
                val config = TMEMatrix.Config()
                config.setUid(logoutUid)
                // The config is built either way, but logout only runs when a uid was present.
                logoutUid?.let {
                    TMEMatrix.logout(config)
                }

            }
        }

    }

    private val backgroundModeListener = BackgroundModeListener()

    override fun getDeclaredParents(): MutableList<String> {
        return mutableListOf("common-wns", "common-threadpool")
    }

    override fun getPriority(): Int {
        return 19
    }

    override fun getTaskMode(): TaskMode {
        return TaskMode.RunOnAsyncThread
    }

    /**
     * A null pushEnv is logged and aborts everything. A null application returns after the env is
     * stored, so nothing is initialised or registered.
     */
    override fun execute(config: AppConfig, pushEnv: PushService?) {
        if (pushEnv == null) {
            LogUtil.b("component-push", "error: set pushEnv = null")
            return
        }
        PushEnvHolder.setPushEnv(pushEnv)

        val context = config.application ?: return

        initPushSdk(context)
        // Unregistering first keeps a single registration if execute runs again; on the first run
        // LocalBroadcastManager just finds nothing to remove.
        unregisterReceiver7(context)
        registerReceiver7(context)
    }

    override fun getDependencies(): MutableList<String> {
        return mutableListOf("accept_privacy", "in_mainprocess")
    }

    private fun initMatrix(application: Application) {
        // A null config skips TMEMatrix.init and the background-mode listener.
        val config = getTMEMatrixConfig() ?: return

        WnsPushTransferAgent.getInstance().setWnsClient(WnsNetwork.wnsClient)
        TMEMatrix.init(
            application, config,
            WnsPushTransferAgent.getInstance()
        ) { true }

        // Added only after init, so foreground and background changes reach TMEMatrix only once it
        // is initialised.
        LifecycleDispatcher.getInstance().addApplicationCallback(backgroundModeListener)
    }

    private fun getTMEMatrixConfig(): TMEMatrix.Config? {
        return PushEnvHolder.getPushEnv()?.getConfig()?.also {
            LogUtil.g(TAG, "getTMEMatrixConfig: $it")
        } ?: let {
            LogUtil.g(TAG, "getTMEMatrixConfig: TMEMatrix.Config is null")
            return null
        }
    }

    private fun initPushSdk(context: Application) {
        context.registerActivityLifecycleCallbacks(ActivityLifecycleTracker()) // 注册 Activity 生命周期 Callback
        TMEMatrix.setLogProxy(LogProxyAdapter())
        TMEMatrix.enableOnlinePush()
        TMEMatrix.initOfflinePush(context)
        // These SDK settings apply even when initMatrix later returns early for lack of a config.
        TMEMatrix.disableBackgroundMode()
        initMatrix(context)
    }

    private fun registerReceiver7(context: Application) {
        // Null tags skip registration entirely, the token action included. Tags ["a","b"] with
        // token "t" give a filter with actions a, b and t.
        val tags: List<String> = PushEnvHolder.getPushEnv()?.getTags() ?: return

        val intentFilterTags = IntentFilter()
        for (tag in tags) {
            intentFilterTags.addAction(tag)
        }
        PushEnvHolder.getPushEnv()?.getToken()?.let {
            intentFilterTags.addAction(it)
        }
        LocalBroadcastManager.getInstance(context).registerReceiver(broadcastReceiver, intentFilterTags)
    }

    private fun unregisterReceiver7(context: Application) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(broadcastReceiver)
    }

    companion object {
        private const val TAG = "PushInitializer"
    }
}
