package com.norratra.ad.integration.maskad

import android.view.View
import android.view.ViewGroup

/**
 * The host's own views for a mask ad: its close and click buttons and the content view; a null
 * view leaves the SDK's own in place.
 */
class TMEMaskAdCustomViewConfig(
    private val closeBtn: View? = null,
    private val clickBtn: View? = null,
    private val contentView: ViewGroup? = null
) {
    fun getCloseBtn(): View? = closeBtn

    fun getClickBtn(): View? = clickBtn

    fun getContentView(): ViewGroup? = contentView
}
