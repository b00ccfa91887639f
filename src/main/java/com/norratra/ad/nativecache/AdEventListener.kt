package com.norratra.ad.nativecache

import com.norratra.ad.tmead.nativead.widget.AdJumpActionInfo

/**
 * The ad events of a native ad's style presenter (shown, clicked by type, closed, its close
 * dialog, end card, mid card, reward, errors and its other events by name), which the presenter
 * passes to whoever listens to the ad (NativeAdEventForwarder for the host's listeners).
 */
interface AdEventListener {
    fun onADShow()

    fun onADLongClick()

    fun onAdClickType(clickType: Int)

    fun onAdJumpActionCall(adjumpInfo: AdJumpActionInfo?)

    fun onCloseClick()

    fun onCloseDialogCancelClick()

    fun onCloseDialogConfirmClick()

    fun onEndcardExpose()

    fun onEndcardComplete()

    fun onMidcardExpose()

    fun onMidcardHide()

    fun onReward()

    fun onAdError(code: Int, errorMsg: String)

    fun onEvent(event: String)
}
