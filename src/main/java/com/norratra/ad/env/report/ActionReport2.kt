/*
 * Describes one SDK action event as a flat report. Callers fill the public fields. createReportMap
 * combines them with actionTime and device data from the base class, plus OS, network and user
 * details read at call time. The result is a map keyed by snake_case report names.
 */
package com.norratra.ad.env.report

import android.os.Build
import com.norratra.ad.init.TmeAdsCore
import com.norratra.ad.util.DeviceUtils
import com.norratra.ad.util.NetworkUtils

/**
 * 收集行为信息
 */
class ActionReport2: BaseReport() {

    /**
     * The same constant is returned for every instance, so all action reports share one id.
     */
    override fun getAttaId(): String = "01f00069953"

    /** 行为事件 */
    var action = ""
    var placementId = ""
    var sdkType = 1
    var expId = ""
    var launchType = 0
    var adStatCode = 0
    var extraMsg: String? = null
    var sceneType: String? = null
    var sceneValue: String? = null

    override fun createReportMap(): Map<String, Any?> {
        // LinkedHashMap keeps insertion order, so the keys come out in the order written below.
        val reportMap = LinkedHashMap<String, Any?>()
        reportMap["action"] = action
        reportMap["action_time"] = actionTime
        reportMap["operating_system"] = "android"
        reportMap["system_version"] = DeviceUtils.getOsVersion()
        reportMap["app_package_name"] = device.appPackageName
        reportMap["app_version"] = device.appVersion
        reportMap["sdk_name"] = "TME-Mars"
        reportMap["sdk_version"] = device.sdkVersion
        reportMap["qimei"] = device.qimei
        reportMap["qimei_ver"] = TmeAdsCore.qimeiVersion
        reportMap["idfa"] = null
        DeviceUtils.getBaseToken()
        reportMap["android_id"] = ""
        reportMap["device_manufacturer"] = DeviceUtils.getManufacturer()
        reportMap["device_brand"] = DeviceUtils.getBrand()
        reportMap["device_model"] = DeviceUtils.getModel()
        reportMap["device_version"] = Build.ID
        reportMap["connection_type"] = NetworkUtils.getNetworkTypeCode()
        reportMap["network_carrier"] = NetworkUtils.getSimOperatorType()
        reportMap["uin"] = TmeAdsCore.userId
        reportMap["uin_type"] = TmeAdsCore.sourceType
        // A blank or whitespace-only userId gives is_login 0, and memberLevel 0 gives
        // is_paid_up_member 0 while 3 gives 1.
        reportMap["is_login"] = if (TmeAdsCore.userId.isNotBlank()) 1 else 0
        reportMap["is_paid_up_member"] = if (TmeAdsCore.memberLevel > 0) 1 else 0
        reportMap["app_id"] = TmeAdsCore.sdkVersionTag
        reportMap["placement_id"] = placementId
        reportMap["extra_msg"] = extraMsg
        reportMap["launch_type"] = launchType
        reportMap["sdk_type"] = sdkType
        reportMap["exp_id"] = expId
        reportMap["ad_stat_code"] = adStatCode
        reportMap["scene_type"] = sceneType
        reportMap["scene_value"] = sceneValue
        return reportMap
    }
}
