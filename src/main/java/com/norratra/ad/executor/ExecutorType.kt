package com.norratra.ad.executor

/**
 * The SDK's thread pools; ExecutorUtils keeps one pool per type and names its threads after it.
 */
enum class ExecutorType(val threadName: String) {
    AD_REQ("TMEAds-AdReq"),
    HIGH_PRIORITY("TMEAds-High"),
    CPU("TMEAds-Cpu"),
    IO("TMEAds-IO"),
    NET("TMEAds-Net"),
    DOWNLOAD("TMEAds-Download"),
    SERIAL("TMEAds-Serial"),
    URGENT("TMEAds-Urgent"),
    IDLE("TMEAds-Idle")
}
