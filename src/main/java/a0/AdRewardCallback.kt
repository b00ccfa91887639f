package a0

/** The end of a rewarded ad shown for a novel lock: rewarded (with the ad's verify content) or not. */
interface AdRewardCallback {
    fun onRewarded(verifyContent: String?, posId: String)

    fun onCancelled()
}
