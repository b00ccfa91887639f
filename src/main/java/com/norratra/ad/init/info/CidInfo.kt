package com.norratra.ad.init.info

/**
 * The device and request values an ad request's client id (cid) is hashed from
 * (DeviceUtils.generateToken).
 */
class CidInfo(
    val deviceH: Long,
    val deviceW: Long,
    val language: String,
    val ram: Long,
    val disk: Long,
    val zone: String,
    val osVer: String,
    val manufacturer: String,
    val deviceBrandAndModel: String,
    val btime: Long,
    val time: Long,
    val seq: String?,
    val extra: String?,
    val key: String?
)
