package app.movie.api

import cn.zenrevik.tingshu.sv.common.bean.FeedData
import kotlinx.coroutines.CoroutineScope

/**
 * What an ad page of the movie list ([ad.AdHost]) reads from and asks of the list's player: the
 * item it stands on, its position and data, and the list's coroutine scope.
 */
interface AdBridge {
    /** The id of the item being viewed; an ad item's id starts with "AD". */
    fun getCurrentId(): String

    /** Takes the list's ads out again. */
    fun refreshList()

    /** Plays the item now at this item's position. */
    fun seekToCurrentPosition()

    fun getCurrentPosition(): Int

    fun getFeedData(): FeedData

    fun getScope(): CoroutineScope
}
