/*
 * Tracks the device's network type and SIM operator and reacts to Wi-Fi state changes. The type
 * lives in networkTypeState, a cached value that NetworkTypeSupplier fills from the active
 * NetworkInfo. NetworkChangedReceiver refreshes it on connectivity broadcasts, and its change
 * listener relays the old and new values to listeners registered through addListener, which are
 * held only by weak references. On Wi-Fi state broadcasts the receiver asks MobileConnectivity for
 * a cellular network when Wi-Fi is off, or when signal strength and measured speed look poor. The
 * SIM operator code is queried once and then cached, and two helpers close HttpURLConnection
 * streams without throwing.
 */
package com.norratra.ad.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.telephony.TelephonyManager
import androidx.core.util.Supplier
import com.norratra.ad.http.NetSpeedMonitor
import com.norratra.ad.log.Logger2
import com.norratra.ad.base.net.NetworkType2
import com.norratra.ad.common.util.view.ViewUtils
import com.norratra.ad.init.TmeAdsCore
import com.norratra.ad.cellular.MobileConnectivity
import java.lang.ref.WeakReference
import java.net.HttpURLConnection
import java.util.concurrent.CopyOnWriteArraySet

/**
 * 网络状态工具类
 */
object NetworkUtils {

    // 缓存运营商类型
    @Volatile
    private var cachedSimType: Int? = null

    // 缓存网络状态
    @Volatile
    private var networkTypeState = CachedValue(
        NetworkType2.NETWORK_UNKNOWN,
        NetworkTypeSupplier(), object : CachedValue.ValueChangeListener<NetworkType2> {
            // Walks the listener set. A reference whose listener has been collected yields null
            // and is skipped, and an exception from one listener is logged so the remaining
            // listeners are still notified. CopyOnWriteArraySet lets this loop run while other
            // threads add or remove listeners.
            override fun onStatusChanged(oldValue: NetworkType2, newValue: NetworkType2) {
                Logger2.info(TAG, "notify onStatusChanged, oldValue:$oldValue, newValue:$newValue")
                listeners.forEach {
                    try {
                        val listener = it?.get()
                        listener?.onStatusChanged(oldValue, newValue)
                    } catch (e: Throwable) {
                        Logger2.errorWithThrowable(TAG, "notify onStatusChanged error", e)
                    }
                }
            }
        }
    )

    private class NetworkTypeSupplier : Supplier<NetworkType2> {
        // Returns NETWORK_UNKNOWN when there is no connectivity service or no active network, or
        // when the lookup throws. Returns NETWORK_NO when the active network is not available.
        // Wi-Fi and mobile map to their own types, and any other transport falls to
        // NETWORK_UNKNOWN.
        override fun get(): NetworkType2 {
            val context = TmeAdsCore.context
            val activeNetInfo: NetworkInfo = try {
                val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
                manager?.activeNetworkInfo ?: return NetworkType2.NETWORK_UNKNOWN
            } catch (e: Throwable) {
                Logger2.errorWithThrowable(TAG, "[getNetworkTypeInner]", e)
                return NetworkType2.NETWORK_UNKNOWN
            }
            return if (!activeNetInfo.isAvailable) NetworkType2.NETWORK_NO else when (activeNetInfo.type) {
                ConnectivityManager.TYPE_WIFI -> NetworkType2.NETWORK_WIFI
                ConnectivityManager.TYPE_MOBILE -> parseNetworkType(activeNetInfo)
                else -> NetworkType2.NETWORK_UNKNOWN
            }
        }
    }

    /**
     * Weak references keep registration from holding listeners alive; entries whose listener has
     * been collected are skipped during notification.
     */
    private var listeners: CopyOnWriteArraySet<WeakReference<NetworkStatusListener?>?> = CopyOnWriteArraySet()
    private var wifiManager:WifiManager?=null

    /**
     * 添加网络状态监听器
     */
    fun addListener(listener: NetworkStatusListener) {
        // Compares each live referent with equals, so registering the same listener twice keeps a
        // single entry. return@forEach only ends the current lambda call, so the loop keeps
        // scanning.
        var found: WeakReference<NetworkStatusListener?>? = null
        listeners.forEach {
            if (it?.get() == listener) {
                found = it
                return@forEach
            }
        }
        if (found == null) {
            val newWeakReference = WeakReference<NetworkStatusListener?>(listener)
            listeners.add(newWeakReference)
        }
    }


    /**
     * 移除网络状态监听器
     */
    fun removeListener(listener: NetworkStatusListener) {
        // Matches are gathered first and then removed in one removeAll, so every entry whose
        // referent equals the listener goes.
        val removeList: MutableList<WeakReference<NetworkStatusListener?>?> = mutableListOf()
        listeners.forEach {
            if (it?.get() == listener) {
                removeList.add(it)
            }
        }
        listeners.removeAll(removeList)
    }

    /**
     * 获取sim运营商类型
     * @return 1 中国移动 2 中国联通 3 中国电信 4 广电 0 未知
     */
    fun getSimOperatorType(context: Context = TmeAdsCore.context): Int {
        // The first result is cached for the life of the process, including 0, and a failure
        // caches 0 as well, so a SIM that is inserted or becomes ready later is not seen.
        return try {
            if (cachedSimType != null) {
                cachedSimType!!
            } else {
                cachedSimType = querySimOperatorType(context)
                cachedSimType!!
            }
        } catch (t: Throwable) {
            cachedSimType = 0
            0
        }
    }

    private fun querySimOperatorType(context: Context): Int {
        // The cast is not nullable, so a missing telephony service throws here, and
        // getSimOperatorType turns that into 0. A SIM that is not ready, or a null operator code,
        // also gives 0.
        val telephonyManager =
            context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        if (telephonyManager.simState != TelephonyManager.SIM_STATE_READY) {
            return 0
        }
        return when (telephonyManager.simOperator ?: return 0) {
            "46000", "46002", "46007", "46008" -> ITEL_COMMUNICATION_OPERATOR_TYPE_CMCC // 中国移动
            "46001", "46006", "46009" -> ITEL_COMMUNICATION_OPERATOR_TYPE_UNICOM // 中国联通
            "46011", "46003", "46005" -> ITEL_COMMUNICATION_OPERATOR_TYPE_CTCC // 中国电信
            "46020" -> ITEL_COMMUNICATION_OPERATOR_TYPE_CBN // 广电网络运营商
            else -> 0
        }
    }

    /**
     * 网络是否可用
     *
     * @return true：可用；false no
     */
    fun isNetworkAvailable(): Boolean {
        // Both NETWORK_NO and NETWORK_UNKNOWN count as offline, so a connected transport that is
        // neither Wi-Fi nor mobile reports false here.
        return when (getNetworkType()) {
            NetworkType2.NETWORK_NO,
            NetworkType2.NETWORK_UNKNOWN -> false
            else -> true
        }
    }

    /**
     * The name of the mobile network operator, "" without a SIM or a telephony service.
     */
    fun getCarrier(context: Context = TmeAdsCore.context): String {
        return try {
            val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
            telephony?.networkOperatorName ?: ""
        } catch (t: Throwable) {
            ""
        }
    }

    /**
     * 获取网络状态
     */
    fun getNetworkType(): NetworkType2 {
        // Reads the cached state instead of querying the system; NetworkChangedReceiver refreshes
        // it on connectivity broadcasts.
        return networkTypeState.get()
    }

    fun getNetworkTypeCode(): Int {
        // NETWORK_NO and NETWORK_UNKNOWN share code 0.
        return when (getNetworkType()) {
            NetworkType2.NETWORK_WIFI -> 1
            NetworkType2.NETWORK_2G -> 2
            NetworkType2.NETWORK_3G -> 3
            NetworkType2.NETWORK_4G -> 4
            NetworkType2.NETWORK_5G -> 5
            else -> 0
        }
    }

    /**
     * 安全断开http连接
     */
    fun safeDisconnect(conn: HttpURLConnection?) {
        // Any exception is logged, not thrown. The stream is fetched and closed first, and
        // disconnect() runs even if that fails.
        try {
            conn?.let {
                try {
                    it.inputStream.close()
                } finally {
                    it.disconnect()
                }
            }
        } catch (e: Throwable) {
            Logger2.errorWithThrowable(TAG, "safeDisconnect", e)
        }
    }

    /**
     * 安全关闭IO输入流
     */
    fun closeInputStream(conn: HttpURLConnection?) {
        // Unlike safeDisconnect, failures are dropped without logging and the connection is not
        // disconnected.
        try {
            conn?.let {
                it.inputStream?.close()
            }
        } catch (ignore: Throwable) {
        }
    }

    private fun parseNetworkType(info: NetworkInfo): NetworkType2 {
        // IWLAN is counted as 4G. Subtypes not listed fall through to the subtype name, so an
        // unlisted subtype reported as "WCDMA" still maps to 3G.
        return when (info.subtype) {
            TelephonyManager.NETWORK_TYPE_1xRTT,
            TelephonyManager.NETWORK_TYPE_CDMA,
            TelephonyManager.NETWORK_TYPE_EDGE,
            TelephonyManager.NETWORK_TYPE_GPRS,
            TelephonyManager.NETWORK_TYPE_IDEN,
            TelephonyManager.NETWORK_TYPE_GSM -> NetworkType2.NETWORK_2G

            TelephonyManager.NETWORK_TYPE_EVDO_0,
            TelephonyManager.NETWORK_TYPE_EVDO_A,
            TelephonyManager.NETWORK_TYPE_EVDO_B,
            TelephonyManager.NETWORK_TYPE_HSDPA,
            TelephonyManager.NETWORK_TYPE_HSPA,
            TelephonyManager.NETWORK_TYPE_UMTS,
            TelephonyManager.NETWORK_TYPE_EHRPD,
            TelephonyManager.NETWORK_TYPE_HSPAP,
            TelephonyManager.NETWORK_TYPE_HSUPA,
            TelephonyManager.NETWORK_TYPE_TD_SCDMA -> NetworkType2.NETWORK_3G

            TelephonyManager.NETWORK_TYPE_LTE,
            TelephonyManager.NETWORK_TYPE_IWLAN -> NetworkType2.NETWORK_4G

            TelephonyManager.NETWORK_TYPE_NR -> NetworkType2.NETWORK_5G

            else -> {
                val subName: String = info.subtypeName
                when {
                    subName.equals("TD-SCDMA", true) ||
                            subName.equals("WCDMA", true) ||
                            subName.equals("CDMA2000", true) ->
                        NetworkType2.NETWORK_3G

                    else ->
                        NetworkType2.NETWORK_UNKNOWN
                }
            }
        }
    }

    /**
     * 网络状态更新监听
     */
    interface NetworkStatusListener {
        /**
         * 网络状态更新回调
         * @param oldValue 旧的网络类型
         * @param newValue 新的网络类型
         */
        fun onStatusChanged(oldValue: NetworkType2, newValue: NetworkType2)
    }

    /**
     * 网络变化广播监听器
     */
    class NetworkChangedReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A connectivity change re-runs NetworkTypeSupplier through refresh, which is where
            // the status-change listener above can fire.
            if (ConnectivityManager.CONNECTIVITY_ACTION == intent.action) {
                Logger2.debug(TAG, "NetworkChangedReceiver onReceive $intent")
                networkTypeState.refresh()
            } else if ("android.net.wifi.WIFI_STATE_CHANGED" == intent.action) {
                //wifi打开，关闭时需要做处理
                ViewUtils.post {
                    // A missing extra reads as 0, which matches neither branch, so nothing
                    // happens.
                    val wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,0)
                    when (wifiState) {
                        WifiManager.WIFI_STATE_DISABLED->{
                            "wifi disable, mobile net enable, try open".run {
                                Logger2.info(TAG, this)
                                MobileConnectivity.startRequestCellNetwork()
                            }
                        }
                        WifiManager.WIFI_STATE_ENABLED->{
                            //wifi enable, detect current wifi signal
                            //detect 1. wifi signal 2. network speed
                            var level = 3
                            // level starts at 3, so if reading the signal throws, it is treated as
                            // the weakest case.
                            try {
                                if(wifiManager==null){
                                    // The WifiManager is looked up once from the application
                                    // context and kept in the object for later broadcasts.
                                    wifiManager = TmeAdsCore.context?.applicationContext?.getSystemService(Context.WIFI_SERVICE) as? WifiManager
                                }
                                val rssi = wifiManager?.connectionInfo?.rssi
                                // A null RSSI counts as -100. The ranges are checked in order, so
                                // -50 gives 0 and -70 gives 1. For example, -75 gives 2, while -85
                                // or any positive value gives 3.
                                level= when{
                                    (rssi?:-100) in -50..0 -> 0
                                    (rssi?:-100) in -70..-50 -> 1
                                    else-> if((rssi?:-100) in -80..-70) 2 else 3
                                }
                                Logger2.info(TAG, "getWifiLevel, current wifiLevel = $level")
                            }catch (e:Throwable){
                                Logger2.errorWithThrowable(TAG, "getWifiLevel", e)
                            }
                            when {
                                // Level 3 requests a cellular network at once. Level 2 first
                                // checks the average speed and requests cellular only when that
                                // speed's level is 3. Levels 0 and 1 request nothing.
                                level == 3 -> {
                                    "onReceive, wifi enable but network speed low".run {
                                        Logger2.info(TAG, this)
                                        MobileConnectivity.startRequestCellNetwork()
                                    }
                                }
                                level >= 2 -> {
                                    //check network speed
                                    val speed = NetSpeedMonitor.computeAverageSpeed()
                                    Logger2.info(
                                        "NetSpeedManager",
                                        "getCurrentSpeedLevel, currentSpeed = $speed"
                                    )
                                    val speedLevel = NetSpeedMonitor.getSpeedLevel(speed)
                                    if (speedLevel == 3) {
                                        "onReceive, wifi enable but network speed low".run {
                                            Logger2.info(TAG, this)
                                            MobileConnectivity.startRequestCellNetwork()
                                        }
                                    }
                                }
                            }
                            // Runs for every enabled-Wi-Fi broadcast, whatever level was found.
                            MobileConnectivity.registerNetSpeedChangedIfNeeded()
                        }
                    }
                }
            }
        }
    }

    private const val TAG = "NetworkUtils"

    /**
     * 中国移动
     */
    private const val ITEL_COMMUNICATION_OPERATOR_TYPE_CMCC = 1

    /**
     * 中国联通
     */
    private const val ITEL_COMMUNICATION_OPERATOR_TYPE_UNICOM = 2

    /**
     * 中国电信
     */
    private const val ITEL_COMMUNICATION_OPERATOR_TYPE_CTCC = 3

    /**
     * 广电运营商
     */
    private const val ITEL_COMMUNICATION_OPERATOR_TYPE_CBN = 4
}
