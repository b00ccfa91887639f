/*
 * Requests a cellular internet network from ConnectivityManager and lets measured network speed
 * decide when to hold or drop it. startRequestCellNetwork checks mobile data, then registers a
 * CellNetworkCallback. Its onAvailable stores the network and, when the weak-net config is 1,
 * subscribes speedListener to NetSpeedMonitor. Level 1 then releases the network through
 * resetCellNetwork, and level 3 requests it again when none is held. All state sits in this
 * singleton's fields, which the callback, the listener and the public methods read and write
 * without locks.
 */
package com.norratra.ad.cellular

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.telephony.TelephonyManager
import com.norratra.ad.config.TmeConfigManager
import com.norratra.ad.log.Logger2
import com.norratra.ad.http.NetSpeedMonitor
import com.norratra.ad.init.TmeAdsCore
import java.util.concurrent.atomic.AtomicBoolean

/**
 * model for mobile data connectivity manager
 */
object MobileConnectivity {

    /**
     * Keeps the NetSpeedMonitor subscription to at most one; compareAndSet on both the add and
     * remove paths keeps additions and removals paired.
     */
    private val listenerRegistered = AtomicBoolean(false)

    /**
     * Held from startRequestCellNetwork until resetCellNetwork so the same callback can be
     * unregistered; null means no request is registered.
     */
    private var networkCallback: CellNetworkCallback? = null

    private var currentNetwork: Network? = null

    private var connectivityManager: ConnectivityManager? = null

    private class CellNetworkCallback : ConnectivityManager.NetworkCallback() {

        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            // Stored so the level-3 branch of speedListener can see a network is already held and
            // skip a new request.
            currentNetwork = network
            Logger2.debug(MODULE, "onAvailable, $network")
            registerNetSpeedChangedIfNeeded()
        }

        override fun onLost(network: Network) {
            super.onLost(network)
            Logger2.warn(MODULE, "onLost, release cell network")
            resetCellNetwork()
        }

        override fun onUnavailable() {
            super.onUnavailable()
            Logger2.warn(MODULE, "onUnavailable, release cell network")
            resetCellNetwork()

            // 如果不存在网络，移除网络变化监听
            if (listenerRegistered.compareAndSet(true, false)) {
                NetSpeedMonitor.removeListener(speedListener)
            }
        }
    }

    /*判断移动数据是否开启*/
    fun isMobileDataEnabled(): Boolean {
        try {
            val telephonyManager =
                TmeAdsCore.appContext?.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
            // Data state is read only when the SIM is ready; any other SIM state, a missing
            // context or a missing service yields false.
            if (telephonyManager != null && telephonyManager.simState == TelephonyManager.SIM_STATE_READY) {
                // getDataEnabled is looked up by reflection on the runtime class; if the lookup or
                // the call throws, the catch logs it and false is returned.
                val method = telephonyManager.javaClass.getDeclaredMethod("getDataEnabled")
                method.isAccessible = true
                return method.invoke(telephonyManager) as Boolean
            } else {
                Logger2.warn(MODULE, "isMobileDataEnable, sim not ready!")
            }
        } catch (t: Throwable) {
            Logger2.errorWithThrowable(MODULE, "isMobileDataEnable", t)
        }
        return false
    }


    private val speedListener = object : NetSpeedMonitor.SpeedListener {
        override fun onSpeedLevelChanged(oldLevel: Int, newLevel: Int) {
            Logger2.info(MODULE, "changed, newSpeed = $newLevel")

            when (newLevel) {
                1 -> {
                    // 弱网时释放流量网络
                    resetCellNetwork()
                }
                3 -> {
                    // 强网的时候，进行网络请求，获取流量
                    if (currentNetwork == null) {
                        startRequestCellNetwork()
                    }
                }
            }
        }
    }

    /**
     * 判断网速变化，开始监听和请求逻辑
     */
    fun registerNetSpeedChangedIfNeeded() {

        val netSpeedMonitor = NetSpeedMonitor

        // Only a value of exactly 1 enables the subscription; any other value just logs, and an
        // existing subscription is left in place.
        if (TmeConfigManager.enableWeakNet != 1) {
            Logger2.info(MODULE, "registerNetSpeedChangedIfNeeded, network speed disable")
        } else {
            // 在没有被初始化的时候， 进行监听，对应的网速变化
            if (listenerRegistered.compareAndSet(false, true)) {
                netSpeedMonitor.addListener(speedListener)
            }
        }
    }

    /**
     * 释放流量网络
     */
    fun resetCellNetwork() {
        Logger2.info(MODULE, "resetCellNetwork")

        try {
            // Clearing comes after unregistering inside the try, so if unregisterNetworkCallback
            // throws, both fields keep their values and only the error is logged.
            networkCallback?.let { connectivityManager?.unregisterNetworkCallback(it) }

            currentNetwork = null
            networkCallback = null
        } catch (t: Throwable) {
            Logger2.errorWithThrowable(MODULE, "resetCellNetwork", t)
        }
    }

    /**
     * 请求获取流量网络
     */
    fun startRequestCellNetwork() {

        try {
            if (!isMobileDataEnabled()) {
                Logger2.warn(MODULE, "startRequestCellNetwork, mobile data disable")
                return
            }

            Logger2.info(MODULE, "startRequestCellNetwork")
            // 设置请求对象，以过滤
            val request = NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .build()

            // Fetched once and cached; without an app context it stays null and the safe call
            // below skips requestNetwork.
            if (connectivityManager == null) {
                connectivityManager =
                    TmeAdsCore.appContext?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            }

            // 新建网络回调函数
            if (networkCallback == null) {
                // An existing callback is reused; a new one is created only after resetCellNetwork
                // has cleared the field.
                networkCallback = CellNetworkCallback()
            }

            // 网络层面使用 ConnectivityManager来处理
            networkCallback?.let { connectivityManager?.requestNetwork(request, it) }
        } catch (t: Throwable) {
            Logger2.errorWithThrowable(MODULE, "startRequestCellNetwork", t)
        }

    }

    private const val MODULE = "MobileConnectivity"
}
