package com.norratra.ad.sdk.vip

/** The user a VIP earning mode request is about. */
class VeUserInfo(val userId: String)

/** The device part of a VIP earning mode request (header X-VE-DEVICE). */
class VeDeviceInfo(val platform: String = "android", val requestSource: String = "")

/** Asks for the user's settings. */
class UserConfigRequest(val userInfo: VeUserInfo)

/** Writes the user's settings. */
class UpdateUserConfigRequest(val userInfo: VeUserInfo, val adMainConfig: Int, val doNotDisturb: Int)

/** Asks whether and how to show the user the VIP earning popup. */
class UserPopupRecordRequest(val userInfo: VeUserInfo, val popupSource: String)
