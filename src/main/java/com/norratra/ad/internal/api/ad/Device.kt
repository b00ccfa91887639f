package com.norratra.ad.internal.api.ad

/**
 * 设备信息类
 */
data class Device(
    var ua: String,

    // 设备识别信息
    var identify: DeviceIdentify?,
    // 地理信息
    var geo: Geo?,
    // 网络信息
    var net: Net?,
    // 屏幕信息
    var screen: Screen?,

    // 设备类型
    var deviceType: Int,
    // 设备制造商
    var make: String,
    // 设备型号
    var model: String,
    // 硬件版本
    var hwv: String,
    // 操作系统类型
    var os: String,
    // 系统版本
    var osv: String
)
