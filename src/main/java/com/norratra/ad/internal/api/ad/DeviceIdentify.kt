package com.norratra.ad.internal.api.ad

/**
 * 设备识别码类
 */
data class DeviceIdentify(

    // 明文 imei
    var imei: String,
    // md5 imei
    var imeiMd5: String,
    // 明文 mac地址
    var mac: String,
    // md5 mac 地址
    var macMd5: String,
    // android id
    var androidid: String,
    // music id
    var qmusictid: String,
    // oaid
    var oaid: String
)
