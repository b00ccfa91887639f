package adevent

import com.norratra.ad.operation.external.AdError

/**
 * The events of a novel reader ad page's native ad: shown, clicked, failed, and the reward (the
 * lock's unlock after the ad was browsed long enough) with the ad's verify content as token.
 */
interface AdEventCallback {
    fun onADClick()

    fun onADError(error: AdError)

    fun onADShow()

    fun onReward(token: String)
}
