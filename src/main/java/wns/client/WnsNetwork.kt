/*
 * Builds and wires the WNS client stack in init: a client from WnsClientHolder, an environment
 * agent over that client, a transfer agent wrapped by TransportClient, a SenderThread over that
 * engine, and finally the event observer. The four lateinit fields stay unset until init runs, so
 * reading any of them earlier throws UninitializedPropertyAccessException. A second init replaces
 * all four.
 */
package wns.client

import app.environment.DelegatingWnsEnv
import app.environment.WnsHeartBeatData
import app.observer.ResponseCallback
import app.transport.AppInfo
import app.transport.SenderThread
import app.transport.ServerConfig
import app.transport.TransportClient
import app.wns.agent.BaseWnsSwitchEnvironmentAgent
import app.wns.agent.WnsClientHolder
import app.wns.agent.WnsTransferAgent
import com.tencent.component.utils.LogUtil
import com.tencent.wns.client.WnsClientImpl
import com.tencent.wns.service.WnsGlobal

internal object WnsNetwork {
    /**
     * The WnsEventListener that init registers as the engine's callback.
     */
    private var observer: ResponseCallback = WnsEventListener()

    lateinit var wnsClient: WnsClientImpl
    lateinit var networkEngine: TransportClient
    lateinit var senderManager: SenderThread
    lateinit var environmentAgent: ServerConfig

    /**
     * Each getter reads DelegatingWnsEnv at call time, so later changes there show through without
     * rebuilding this object.
     */
    var getGlobalInfo: AppInfo = object : AppInfo {
        override fun getAppKey(): String = DelegatingWnsEnv.getAppKey()
        override fun getSdkVersion(): Int = DelegatingWnsEnv.getSdkVersion()
        override fun getBuildNumber(): Int = DelegatingWnsEnv.getAppType()
        override fun getPackageName(): String = DelegatingWnsEnv.getBuildFlavor()
        override fun getAppId(): Int = DelegatingWnsEnv.getAppId()
        override fun getVersionName(): String = DelegatingWnsEnv.getVersionName()
        override fun getChannel(): String = DelegatingWnsEnv.getChannelName()
        override fun getPlatformId(): Int = DelegatingWnsEnv.getNetworkType()
    }

    fun init(
        environments: ArrayList<ServerConfig.EnvironmentGroup>,
        defaultEnvironment: ServerConfig.EnvironmentGroup,
        heartBeatData: WnsHeartBeatData?,
        wnsTransferEventCallback: WnsTransferAgent.ReloginListener
    ) {
        // The client is created first because the environment agent below takes it.
        wnsClient = WnsClientHolder.createWnsClient(getGlobalInfo)
        // The base constructor asks for the lists, before a subclass's own properties are set;
        // values captured by this object are set before it, so the lists are there.
        environmentAgent = object : BaseWnsSwitchEnvironmentAgent(wnsClient) {
            override fun buildEnvironmentList(): ArrayList<ServerConfig.EnvironmentGroup> = environments
            override fun buildDefaultEnvironment(): ServerConfig.EnvironmentGroup = defaultEnvironment
        }
        val mLowerAgent = WnsTransferAgent().apply {
            setReloginListener(wnsTransferEventCallback)
        }
        // The engine depends on the transfer agent, and senderManager depends on the engine, which
        // fixes this order.
        networkEngine = TransportClient(mLowerAgent)
        senderManager = SenderThread(networkEngine)
        // A null heartBeatData skips registration; otherwise its type and data bytes go to
        // WnsGlobal.
        heartBeatData?.let {
            LogUtil.g("NetworkEngine", "add heartBeatData: $it")
            WnsGlobal.addHeartbeatData(it.type, it.data.toByteArray())
        }
        networkEngine.setCallback(observer)
    }
}
