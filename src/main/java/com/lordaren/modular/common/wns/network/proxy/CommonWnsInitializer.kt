package com.lordaren.modular.common.wns.network.proxy

import app.dispatch.Task2
import app.environment.DelegatingWnsEnv
import app.environment.HostState
import app.startup2.AppConfig
import com.lordaren.initializer.annotation.Init
import com.lordaren.initializer.base.TaskMode
import com.lordaren.modular.common.wns.network.call.InterceptorChain
import wns.client.WnsNetwork

/**
 * Start-up task "common-wns": joins the WNS client to the app with the host state that
 * CommonWnsInitializer2 builds (the app environment, the server environments and the current
 * one, the relogin callback, the request interceptors, the heartbeat payload), then starts it.
 */
@Init(id = "common-wns", metaInput = true)
class CommonWnsInitializer : Task2<HostState>() {

    override fun getTaskMode(): TaskMode = TaskMode.RunOnMainThread

    override fun execute(data: AppConfig, info: HostState?) {
        val state = info ?: return
        state.appInfo?.let { DelegatingWnsEnv.setDelegate(it) }
        InterceptorChain.Builder().apply {
            state.requestCalls?.forEach { addInterceptor(it) }
        }.setExecutor { request, listener ->
            WnsNetwork.senderManager.postRequest(request, listener)
        }.build()
        WnsNetwork.init(state.pendingItems, state.currentItem, state.settings, state.navigation)
    }
}
