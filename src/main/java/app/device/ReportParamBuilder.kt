/*
 * Builds the flat string map sent with a report event. The caller's extras are copied first, and
 * then fixed fields, account fields, device and network values and timing fields are written over
 * them. Values that stay the same during a run (OS SDK level, model, QUA, channel) are read once
 * in the companion object when the class is first loaded; the rest are fetched on each build.
 * Every getter, and buildParams itself, first checks one bit of SwordSwitches.switches1 and
 * returns SwordProxy's result instead when that runner reports support.
 */
package app.device

import android.content.pm.PackageManager
import android.os.Build

import app.core.AppContextHolder2
import app.runtime.AppConfig

import cn.zenrevik.tingshu.sv.component.service.account.AccountService
import cn.zenrevik.tingshu.sv.component.service.report.OStarService

import com.tencent.base.Global
import com.tencent.component.utils.LogUtil
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.lordaren.modular.component.privacy.PrivateInfoStatic

import device.DeviceInfo

import network.NetworkUtil

class ReportParamBuilder {

  /**
   * These values are read once at class initialisation, so later changes to their sources in the
   * same process do not show up in built params.
   */
  companion object {
    private val osVersion = Build.VERSION.SDK_INT.toString()
    private val mobileType = PrivateInfoStatic.getModel()
    private val qua = AppConfig.getQua()
    private val channelId = AppConfig.getChannel()

    private fun getDeviceInfo(): String {
      val switches1 = SwordSwitches.switches1
      if (switches1 != null && (switches1[512].toInt() shr 4 and 1) > 0) {
        val runner = SwordProxy.proxyOneArg(null, this, 4101)
        if (runner.isSupported) return runner.result as String
      }
      return DeviceInfo.getInstance().getInfoString(false)
    }

    private fun getImei(): String {
      val switches1 = SwordSwitches.switches1
      if (switches1 != null && (switches1[515].toInt() shr 3 and 1) > 0) {
        val runner = SwordProxy.proxyOneArg(null, this, 4124)
        if (runner.isSupported) return runner.result as String
      }
      return OStarService.getService().getStarId()
    }

    private fun getAppVersion(): String {
      val switches1 = SwordSwitches.switches1
      if (switches1 != null && (switches1[512].toInt() shr 7 and 1) > 0) {
        val runner = SwordProxy.proxyOneArg(null, this, 4104)
        if (runner.isSupported) return runner.result as String
      }
      // Looks up the version name of the package named by Global.l(); if that package is not
      // found, the error is logged and an empty string is sent as app_version.
      return try {
        AppContextHolder2.getContext()
          .packageManager
          .getPackageInfo(Global.l(), 0)
          .versionName
      } catch (e: PackageManager.NameNotFoundException) {
        LogUtil.c("ReportBasicFiller", "getAppVersion error", e)
        ""
      }
    }

    private fun getVaid(): String {
      val switches1 = SwordSwitches.switches1
      if (switches1 != null && (switches1[511].toInt() shr 7 and 1) > 0) {
        val runner = SwordProxy.proxyOneArg(null, this, 4096)
        if (runner.isSupported) return runner.result as String
      }
      return AppConfig.getPlatform()
    }

    private fun getUdid(): String {
      val switches1 = SwordSwitches.switches1
      if (switches1 != null && (switches1[511].toInt() shr 5 and 1) > 0) {
        val runner = SwordProxy.proxyOneArg(null, this, 4094)
        if (runner.isSupported) return runner.result as String
      }
      return AppConfig.getProductId()
    }

    private fun getAaid(): String {
      val switches1 = SwordSwitches.switches1
      if (switches1 != null && (switches1[512].toInt() shr 2 and 1) > 0) {
        val runner = SwordProxy.proxyOneArg(null, this, 4099)
        if (runner.isSupported) return runner.result as String
      }
      return AppConfig.getRegion()
    }
  }

  fun buildParams(eventId: String, time: Long, extras: Map<String, String>): Map<String, String> {
    val switches1 = SwordSwitches.switches1
    if (switches1 != null && (switches1[513].toInt() shr 6 and 1) > 0) {
      val runner = SwordProxy.proxyMoreArgs(arrayOf(eventId, time, extras), this, 4111)
      if (runner.isSupported) return runner.result as Map<String, String>
    }
    // Working on a copy leaves the caller's map untouched; apart from uid, any extras key that
    // matches a key written below is overwritten.
    val allParams = extras.toMutableMap()
    // 固定参数
    allParams["key"] = eventId
    allParams["appid"] = "shortplay"

    // 公共参数
    val uid: String? = allParams["uid"]
    // A caller-supplied uid wins unless it is missing, empty or whitespace only, in which case the
    // logged-in account's uid is used.
    if (uid.isNullOrBlank()) {
      allParams["uid"] = AccountService.instance.uid
    }
    allParams["account_source"] = AccountService.instance.getLoginType()
    allParams["device_info"] = getDeviceInfo()
    allParams["imei"] = getImei()
    allParams["mnc"] = NetworkUtil.getMnc()
    allParams["mobile_type"] = mobileType
    allParams["network_type"] = NetworkUtil.getNetworkType()
    allParams["app_version"] = getAppVersion()
    allParams["os_version"] = osVersion
    allParams["platform"] = "11"
    allParams["qua"] = qua
    allParams["channelid"] = channelId
    allParams["udid"] = getUdid()
    allParams["oaid"] = OaidStore.getOaid()
    allParams["vaid"] = getVaid()
    allParams["aaid"] = getAaid()
    // act_id is read from the clock at build time in milliseconds, independent of the event time
    // passed in.
    allParams["act_id"] = System.currentTimeMillis().toString()
    // Integer division by 1000 turns a millisecond value into whole seconds, e.g. 1234567 becomes
    // "1234".
    allParams["opertime"] = (time / 1000).toString()
    return allParams
  }
}
