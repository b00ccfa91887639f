/*
 * Describes the device for a report; brand, manufacturer, model and SDK level default to
 * android.os.Build values, connection type to "wifi", os to "Android", and both IDs to empty.
 */
package com.norratra.ad.internal.api.report

import android.os.Build

/**
 * 设备相关的模型
 */
data class ReportDeviceBean(var brand: String = Build.BRAND, // 品牌
        var manufacturer: String = Build.MANUFACTURER, // 制造商
        var model: String = Build.MODEL, // 型号
        var connectionType: String = ReportConnectionType.WIFI, // 连接类型
        var os: String = "Android", // 操作系统；Android/IOS
        var osVersion: String = Build.VERSION.SDK_INT.toString(), // 操作系统版本
        var imei: String = "", // IMEI号
        var idfa: String = "" // 广告标识ID
) {
    /**
     * connectionType is printed without quotes, unlike the other fields.
     */
    override fun toString(): String {
        return "ReportDeviceBean(brand='$brand', manufacturer='$manufacturer', model='$model', " +
                "connectionType=$connectionType, os='$os', osVersion='$osVersion', imei='$imei', idfa='$idfa')"
    }
}
