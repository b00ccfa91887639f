package bridge

import cn.zenrevik.tingshu.sv.common.bean.FeedData
import kotlinx.coroutines.CoroutineScope

/**
 * What an ad page in the movie list reads from and asks of the list around it (the list's player
 * side, [app.movie.bridge.PlayerBridgeAdapter]).
 */
interface AdBridge {
    /** The id of the ad item (the list item the page shows). */
    fun getAdId(): String?

    /** The ad item's position in the list. */
    fun getCurrentPosition(): Int

    /** The ad item's feed data (its ad detail, album and scene). */
    fun getFeedData(): FeedData?

    /** The scope the page's reward ad loads run in. */
    fun getRewardExtra(): CoroutineScope?

    /** Takes the ad out of the list. */
    fun removeAd()

    /** The reward was granted: the list goes on playing. */
    fun onRewardGranted()
}
