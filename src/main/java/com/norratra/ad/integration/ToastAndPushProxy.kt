package com.norratra.ad.integration

/**
 * Host proxy registered with TMEAds: shows the SDK's toasts and notifications through the host.
 */
interface ToastAndPushProxy {
    /**
     * Shows the text as a notification (title, content) when the app is in the background, else
     * as a toast.
     */
    fun pushOrToast(
        extras: Map<String, String>?,
        title: String,
        content: String,
        jumpUrl: String,
        notifyId: Int,
        channelId: Int,
        ongoing: Boolean,
        requestCode: Int
    )
}
