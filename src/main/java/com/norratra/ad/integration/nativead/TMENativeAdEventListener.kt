package com.norratra.ad.integration.nativead

import com.norratra.ad.operation.external.AdError
import com.norratra.ad.tmead.nativead.widget.AdJumpActionInfo

/**
 * Hears what happens to a bound native ad: shown, clicked, closed, its reward and its end card.
 */
interface TMENativeAdEventListener {
    fun onADShow() {}

    fun onADClick() {}

    fun onADLongClick() {}

    fun onADError(error: AdError) {}

    fun onAdJumpActionCall(adjumpInfo: AdJumpActionInfo?) {}

    fun onCloseClick() {}

    fun onCloseDialogCancelClick() {}

    fun onCloseDialogConfirmClick() {}

    fun onEndcardExpose() {}

    fun onEndcardComplete() {}

    fun onMidcardExpose() {}

    fun onMidcardHide() {}

    fun onReward() {}
}
