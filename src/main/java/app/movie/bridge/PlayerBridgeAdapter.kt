/*
 * Adapts a MoviePlaybackController to AdBridge. Id, position and feed data are read from the
 * controller's model with no fallback values, while refresh, seek and the coroutine scope are
 * forwarded to the controller unchanged.
 */
package app.movie.bridge

import app.movie.api.AdBridge
import app.movie.bridge2.MoviePlaybackController
import cn.zenrevik.tingshu.sv.common.bean.FeedData
import kotlinx.coroutines.CoroutineScope

class PlayerBridgeAdapter(private val bridge: MoviePlaybackController) : AdBridge {

    override fun getCurrentId(): String {
        return bridge.model.id
    }

    override fun refreshList() {
        bridge.refreshList()
    }

    override fun seekToCurrentPosition() {
        bridge.seekToCurrentPosition()
    }

    override fun getCurrentPosition(): Int {
        return bridge.model.position
    }

    override fun getFeedData(): FeedData {
        return bridge.model.feedData
    }

    override fun getScope(): CoroutineScope {
        return bridge.getCoroutineScope()
    }
}
