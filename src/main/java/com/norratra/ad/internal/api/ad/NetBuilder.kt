/*
 * Collects the device's network facts when constructed: default IP, SIM operator type and a
 * connection-type code. build() then copies the current field values into a Net. Every field is a
 * var, so a caller can override any of them between construction and build().
 */
package com.norratra.ad.internal.api.ad

import android.content.Context
import android.net.ConnectivityManager
import android.telephony.TelephonyManager

import com.norratra.ad.util.DeviceUtils
import com.norratra.ad.util.NetworkUtils

class NetBuilder(context: Context) {
  var ip: String = DeviceUtils.getDefaultIp()

  // The SDK's request loaders send no IPv6 address either.
  var ipV6: String = ""

  var carrier: Int = NetworkUtils.getSimOperatorType(context)

  var connectionType: Int

  init {
    // 网络类型: 0-无网络、2-wifi、3-未知移动网络、4-2g、5-3g、6-4g、7-5g
    connectionType = when (val networkInfo =
      (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?)?.activeNetworkInfo) {
      // Code 0 covers two cases: no active network (including a null ConnectivityManager), and an
      // active network that is neither Wi-Fi nor mobile, such as Ethernet.
      null -> 0 // "offline"
      else -> when (networkInfo.type) {
        ConnectivityManager.TYPE_WIFI -> 2 //"wifi"
        // For mobile data the radio technology picks the code, e.g. NETWORK_TYPE_LTE gives 6 and
        // NETWORK_TYPE_HSPAP gives 5. Any technology not listed gives 3.
        ConnectivityManager.TYPE_MOBILE -> {
          when (((context.getSystemService(Context.TELEPHONY_SERVICE) ?: 3) as TelephonyManager).networkType) {
            TelephonyManager.NETWORK_TYPE_NR -> 7 //"5G"
            TelephonyManager.NETWORK_TYPE_GPRS,
            TelephonyManager.NETWORK_TYPE_EDGE,
            TelephonyManager.NETWORK_TYPE_CDMA,
            TelephonyManager.NETWORK_TYPE_1xRTT,
            TelephonyManager.NETWORK_TYPE_IDEN -> 4 //"2g" 2G
            TelephonyManager.NETWORK_TYPE_UMTS,
            TelephonyManager.NETWORK_TYPE_EVDO_0,
            TelephonyManager.NETWORK_TYPE_EVDO_A,
            TelephonyManager.NETWORK_TYPE_HSDPA,
            TelephonyManager.NETWORK_TYPE_HSPA,
            TelephonyManager.NETWORK_TYPE_HSUPA,
            TelephonyManager.NETWORK_TYPE_EHRPD,
            TelephonyManager.NETWORK_TYPE_EVDO_B,
            TelephonyManager.NETWORK_TYPE_HSPAP -> 5 //3G
            TelephonyManager.NETWORK_TYPE_LTE -> 6 //"lte" 4G
            else -> 3 // 未知移动网络
          }
        }
        else -> 0 // "offline"
      }
    }
  }

  /**
   * Reads the fields at call time, so changes made after construction reach the Net.
   */
  fun build() =
    Net(
      ip,
      ipV6,
      carrier,
      connectionType
    )
}
