package com.norratra.ad.tmead.core.madmodel

/**
 * The device part of a MAD ad request (the JSON form of sdk.proto.PhoneInfoProto), in the order the
 * request builder passes it. osVer, manufacturer and deviceBrandAndModel are read for the request's
 * cid and are not set on this path.
 */
class PhoneInfo(
    var sdkVersion: String?,
    var networkType: Int?,
    var simOperatorType: Int?,
    var deviceChannelType: Int?,
    var osVersion: String?,
    var appVersion: String?,
    var defaultIp: String?,
    var sdkVersionTag: String?,
    var platform: Int?,
    var imei: String?,
    var brand: String?,
    var model: String?,
    var androidId: String?,
    var ctMccMnc: String?,
    var ctImsi: String?,
    var idfv: String?,
    var ip: String?,
    var ipv6: String?,
    var baseToken: String?,
    var oaid: String?,
    var deviceId: String?,
    var qimei: String?,
    var qimeiVersion: String?,
    var sdkv: String?,
    var pkgName: String?,
    var deviceUuid: String?,
    var deviceH: Long?,
    var deviceW: Long?,
    var language: String?,
    var btime: Long?,
    var ram: Long?,
    var disk: Long?,
    var zone: String?,
    var country: String?,
    var isFoldable: Int?,
    var deviceLevel: Int?,
    var innerVersion: String?
) {
    var osVer: String? = null
    var manufacturer: String? = null
    var deviceBrandAndModel: String? = null
}
