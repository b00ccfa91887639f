package com.norratra.ad.privacyreport

/**
 * Host proxy registered with TMEAds: receives the list of private data items the SDK has read
 * (privacy compliance report).
 */
interface PrivacyCallback {
    fun onPrivacyReport(infoList: List<PrivacyInfo>)
}
