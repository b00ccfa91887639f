package com.norratra.ad.integration

/**
 * Host proxy registered with TMEAds: shows the SDK's toasts and notifications through the host.
 */
interface ToastAndPushProxy
