package reward

/** How a rewarded video ad ended: rewarded (with the reward data) or not, and the error of a failure. */
data class RewardAdResult(
    val isRewarded: Boolean,
    val posId: String,
    val rewardData: String? = null,
    val isLoadFailed: Boolean = false,
    val errorCode: Int = 0,
    val errorMsg: String? = null
)
