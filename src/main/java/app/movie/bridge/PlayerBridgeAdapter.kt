package app.movie.bridge

import bridge.AdBridge
import app.movie.bridge2.MoviePlaybackController
import cn.zenrevik.tingshu.sv.common.bean.FeedData
import kotlinx.coroutines.CoroutineScope

/**
 * Forwards each AdBridge call to the controller; id, position and feed data come from its model at
 * call time.
 */
class PlayerBridgeAdapter(private val bridge: MoviePlaybackController) : AdBridge {

    override fun getAdId(): String {
        return bridge.model.id
    }

    override fun removeAd() {
        bridge.refreshList()
    }

    override fun onRewardGranted() {
        bridge.seekToCurrentPosition()
    }

    override fun getCurrentPosition(): Int {
        return bridge.model.position
    }

    override fun getFeedData(): FeedData {
        return bridge.model.feedData
    }

    override fun getRewardExtra(): CoroutineScope {
        return bridge.getCoroutineScope()
    }
}
